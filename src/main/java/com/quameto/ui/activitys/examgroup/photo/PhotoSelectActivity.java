/*
 * Lists device photos found by a PhotoScanner on a background thread in a three-column grid whose
 * first cell opens the camera, and returns the user's pick. The intent's FROM value sets the mode:
 * FROM_HAED_PIC drops the confirm button and sends a tapped or captured photo to crop; otherwise
 * the limit comes from INTENT_KEY_MAXSELECTNUM, else one for FROM_SINGLE or nine. A capture is
 * written to a pre-created DCIM file whose URI waits in mImageUri for onActivityResult, which
 * registers it and then adds it to the grid or crops it. A crop's output URI travels from launch
 * to result through the crop_face_uri preference.
 */
package com.quameto.ui.activitys.examgroup.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.PhotoItem;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.ui.activitys.examgroup.photo.PhotoScanner;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.examgroup.GroupPostActivity;
import com.quameto.zgz.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoSelectActivity extends BaseActivity implements PhotoAdapter.OnSelectedChangeListener {

    //IntentKey
    public static final String SELECTED_NUM = "selected_num";
    public static final String IMG_PATHS = "img_paths";
    public static final String FROM = "from";
    public static final String INTENT_KEY_MAXSELECTNUM = "intent_key_maxselectnum";

    public static final int FROM_SINGLE = 64;
    public static final int FROM_HAED_PIC = 65536;
    private static final String TAG = "PhotoSelectActivity";
    private static final int CONSTANT_MAX_SELECT_NUM = 9;
    private static final int REQUEST_CODE16 = 16;
    private static final int REQUEST_CODE8 = 8;
    public static final int SELECT_RESULT_CODE = 101;
    private RecyclerView mPhotoContainer;
    private PhotoAdapter mAdapter;
    private PhotoScanner mScanner = new PhotoScanner(this, new PhotoScanner.PhotoScanListener() {

        @Override
        public void onPhotosScanned(final ArrayList<PhotoItem> imgs) {
            // mAdapter stays null until this callback runs, which is why selectSure checks for it.
            mAdapter = new PhotoAdapter(PhotoSelectActivity.this, imgs, mSelectedNum, mMaxSelectNum);
            checkFrom();

            mPhotoContainer.setAdapter(mAdapter);

            mAdapter.setSelectedChangeListener(PhotoSelectActivity.this);
            mAdapter.setOnItemClickListener(new PhotoAdapter.OnPhotoItemClickListener() {

                @Override
                public void onItemClick(PhotoAdapter.PhotoViewHolder holder, int position) {
                    // Cell 0 is the camera; cell p shows imgs.get(p - 1), so tapping cell 3 uses
                    // imgs index 2.
                    if (position == 0) {
                        if (checkCameraHardware(PhotoSelectActivity.this)) {
                            // With a maximum of 9 and 9 ticked, a toast shows instead of the
                            // camera.
                            if (mAdapter.getCurrentSelectedNum() < mMaxSelectNum) {
                                if (!GroupPostActivity.isCameraCanUse()) {
                                    TipUtils.showToast(mContext, "该应用已被禁止使用摄像头，请先到设置中打开");
                                } else
                                    captureAction();
                            } else {
                                TipUtils.showToast(PhotoSelectActivity.this, "最多可以选择" + mMaxSelectNum + "张照片");
                            }
                        } else {
                            TipUtils.showToast(PhotoSelectActivity.this, "没找到相机");
                        }
                        return;
                    }
                    if (PhotoSelectActivity.this.getIntent().getIntExtra(FROM, -1) == FROM_HAED_PIC) {//如果是头像则执行裁剪
                        Uri uri = PhotoMediaUtils.cropPhoto(PhotoSelectActivity.this, Uri.parse(imgs.get(position - 1).path), REQUEST_CODE8);
                        // The crop output URI is parked in preferences under crop_face_uri and
                        // read back when REQUEST_CODE8 returns.
                        UserPrefs.setStringByKey(PhotoSelectActivity.this,"crop_face_uri",uri.toString());
                        return;
                    }

                    if (position != 0) {
                        // A tap selects or deselects by toggling the tapped cell's checkbox.
                        PhotoAdapter.PhotoViewHolder photoHolder = (PhotoAdapter.PhotoViewHolder) mPhotoContainer.findViewHolderForPosition(position);
                        photoHolder.mCheckBox.toggle();
                        Log.e(TAG,"TOGGLE POSITON:"+position);
                    }

                }
            });
        }
    });

    private boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private Uri mImageUri;

    private void captureAction() {
        File vDirPath = null;
        // On MIUI or EMUI the photo goes into DCIM/Camera; elsewhere into the DCIM root.
        if (CommonUtils2.isMiui() || CommonUtils2.isEmui()) vDirPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera");
        else vDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File takePhoto = new File(vDirPath, getPhotoName());

        try {

            // Names have one-second resolution, so a capture in the same second replaces the
            // earlier file; an IOException is only printed and the camera is still launched.
            if (takePhoto.exists()) {
                takePhoto.delete();
            }
            takePhoto.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Kept for onActivityResult, and cleared after any OK result or a cancelled capture.
        mImageUri = Uri.fromFile(takePhoto);
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write into the file just created; REQUEST_CODE16
        // routes the result back.
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        intent2.putExtra("return-data", true);
        startActivityForResult(intent2, REQUEST_CODE16);
    }


    private String getPhotoName() {
        // Fourteen digits of local time followed by .jpg.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())).concat(".jpg");
    }

    private Button mBtnSure;
    
    //刷新图片
    private void refreshPhotoLocal() {
        // Broadcast without a data URI, sent before the scanner thread starts.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        sendBroadcast(intent);
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.tv_titel_photo_select);
    }


    /**
     * mMaxSelectNum caps the choice; mSelectedNum is how many the caller already holds, passed
     * under SELECTED_NUM.
     */
    private int mMaxSelectNum = CONSTANT_MAX_SELECT_NUM;
    private int mSelectedNum = 0;

    @Override
    protected void afterOnCreate() {
        refreshPhotoLocal();
        // Head-picture mode gets no confirm button, so mBtnSure stays null and setButtonTitle does
        // nothing.
        if(getIntent().getIntExtra(FROM, -1) != FROM_HAED_PIC){
            ViewStub mButtonStub = (ViewStub) findViewById(R.id.viewstub_photo_select_btn_sure);
            mButtonStub.inflate();
            mBtnSure = (Button) findViewById(R.id.btn_photo_select_sure);
            mBtnSure.setOnClickListener(this);

            // Worked cases: no INTENT_KEY_MAXSELECTNUM with FROM_SINGLE gives 1, without
            // FROM_SINGLE gives 9, and an explicit 4 gives 4 whatever FROM is.
            int intExtra = getIntent().getIntExtra(INTENT_KEY_MAXSELECTNUM, -1);
            if (intExtra == -1) {
                mMaxSelectNum = getIntent().getIntExtra(FROM, -1) == FROM_SINGLE ?  1 : CONSTANT_MAX_SELECT_NUM;
            } else {
                mMaxSelectNum = intExtra;
            }
            mBtnSure.setText("确定(" + 0 + "/ " + mMaxSelectNum + ")");
        }
        mPhotoContainer = (RecyclerView) findViewById(R.id.gdv_photo_select_container);

        final int decoration = getResources().getDimensionPixelOffset(R.dimen.photo_decration);
        mPhotoContainer.addItemDecoration(new SpacesItemDecoration(decoration));
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(PhotoSelectActivity.this, 3);
        mPhotoContainer.setLayoutManager(mGridLayoutManager);
        RecyclerView.RecycledViewPool mRecyclerViewPool = new RecyclerView.RecycledViewPool();
        mPhotoContainer.setRecycledViewPool(mRecyclerViewPool);

        // PhotoScanner runs as a Runnable on its own thread; its listener builds the adapter.
        new Thread(mScanner).start();

        mSelectedNum = getIntent().getIntExtra(SELECTED_NUM, 0);
        // With 9 allowed and SELECTED_NUM 3, the button shows 0/6 until the adapter reports a
        // change.
        setButtonTitle(0);

    }


    /**
     * Other FROM values keep the adapter's default select model.
     */
    private void checkFrom() {
        if (getIntent().getIntExtra(FROM, -1) == FROM_HAED_PIC) {
            mAdapter.setCheckModel(PhotoAdapter.SelectModel.MODEL_UNDEED);
        } else if (getIntent().getIntExtra(FROM, -1) == FROM_SINGLE) {
            mAdapter.setCheckModel(PhotoAdapter.SelectModel.MODEL_SINGLE);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_photo_select;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_photo_select_sure:
                selectSure();
                break;
            default:
                break;
        }
        // Every click closes the picker; only the confirm button sets a result first.
        finish();
    }

    private void selectSure() {
        // If the scan has not finished, or the adapter gives no list, no result is set here and
        // the default result stands.
        if (mAdapter != null) {
            ArrayList<PhotoItem> items = mAdapter.getSelectItems();
            if (items != null) {
                Intent intent = new Intent();
                intent.putExtra(IMG_PATHS, items);
                // SELECT_RESULT_CODE, not RESULT_OK, marks a confirmed selection.
                setResult(SELECT_RESULT_CODE, intent);
                Log.e(TAG, "selected item：" + items.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);

        Log.e(TAG, "resultCode:" + requestCode + " head_pic:" + PhotoBrowseActivity.RUESULT_HEAD_PIC + " code:" + PhotoSelectActivity.FROM_HAED_PIC);

        if (resultCode == Activity.RESULT_OK) {
            // Any OK result with a capture pending registers the file with the media store,
            // passing its file name twice, the current time and its absolute path, then asks the
            // media scanner to index it.
            if (mImageUri != null) {
                File captured = new File(mImageUri.getPath());
                String path = captured.getName();
                final long dateTaken = System.currentTimeMillis();
                PhotoMediaUtils.insertImage(this.getContentResolver(), path, dateTaken, path, captured.getAbsolutePath());

                MediaScannerConnection.scanFile(
                        this,
                        new String[]{FileUtils.FILE.crop(mImageUri.toString())},
                        null,
                        null);
            }
            switch (requestCode) {
                case REQUEST_CODE16:

                    // In head-picture mode a fresh capture goes straight to crop, its output URI
                    // stored under crop_face_uri.
                    if (this.getIntent().getIntExtra(FROM, -1) == FROM_HAED_PIC) {
                        UserPrefs.setStringByKey(PhotoSelectActivity.this,"crop_face_uri",PhotoMediaUtils.cropPhoto(this, mImageUri, REQUEST_CODE8).toString());
                    } else
                        insertItem();
                    break;
                case REQUEST_CODE8:
                    // If no stored crop URI is found the result is ignored and the picker stays
                    // open.
                    String stringByKey = UserPrefs.popString(this, "crop_face_uri");
                    if (stringByKey != null) {
                        if (intentData == null) intentData = new Intent();
                        // Uses the same key as PhotoBrowseActivity, so a caller reads a crop alike
                        // from either screen.
                        intentData.putExtra(PhotoBrowseActivity.KEY_CROP_PIC_URI, stringByKey);
                        setResult(resultCode, intentData);
                        finish();
                    }
                    break;
                default:
                    break;
            }
            mImageUri = null;
        } else if (requestCode == REQUEST_CODE16 && mImageUri != null) {
            // Removes the empty file made in captureAction so a cancelled capture leaves nothing
            // in DCIM.
            new File(mImageUri.getPath()).delete();
            mImageUri = null;
        }


    }

    private void insertItem() {

        if (mImageUri != null) {
            PhotoItem item = new PhotoItem();
            item.path = mImageUri.toString();
            item.selectTime = System.currentTimeMillis();
            mAdapter.insertItem(item);
        }
    }

    private void setButtonTitle(int currentSeletedNum) {
        if (mBtnSure != null) {
            // Remaining room: 9 allowed minus 3 held shows /6; FROM_SINGLE always shows /1.
            int maxNum = getIntent().getIntExtra(FROM, -1) == FROM_SINGLE ?  1 : (mMaxSelectNum - mSelectedNum);
            mBtnSure.setText("确定(" + currentSeletedNum + "/" + maxNum + ")");
        }
    }

    @Override
    public void onSelectedChange(int newSlectedNum) {
        setButtonTitle(newSlectedNum);
    }
}
