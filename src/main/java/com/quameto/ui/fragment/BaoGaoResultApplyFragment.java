/*
 * Collects three photos and a phone number for a claim, then submits them in two chained requests.
 * Tapping one of the three image views records its slot (0, 1 or 2) in mClickIndex and opens
 * PhotoSelectActivity. The result comes back through onActivityResult and onUpdateBaoGuoPhoto,
 * which store the item in mPhotoItemMap under that slot and set mBImgAllReady once all three slots
 * are filled. Submitting checks the slots, the phone number and the network, shows a blocking
 * dialog and sends a status update with status "6". Only when that update succeeds are the three
 * files uploaded with form fields, and the host activity is told through BaoguoStatusSender when
 * the upload returns code 0.
 */
package com.quameto.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.NetworkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.BaoGuoRenList;
import com.quameto.bean.PhotoItem;
import com.quameto.bean.api.ApiBaoGuoRenList;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils;
import com.quameto.common.FileUtils;
import com.quameto.common.Logger;
import com.quameto.common.data.BaoguoStatusSender;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.volley.UploadParams;
import com.quameto.volley.UploadParams.FileParam;
import com.quameto.volley.VolleyUtil;
import com.quameto.ui.activitys.examgroup.photo.PhotoBrowseActivity;
import com.quameto.ui.activitys.examgroup.photo.PhotoSelectActivity;
import com.quameto.zgz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads mContext, mKemuType, mUserId, mOrderId, mPhoneNum and mIMEI from AbsBaoGuoBaseFragment.
 * The host activity must implement BaoguoStatusSender, because onAttach casts it.
 */
public class BaoGaoResultApplyFragment extends AbsBaoGuoBaseFragment {

    /**
     * Log tag passed to Logger.logError in the status-request error callbacks.
     */
    private String TAG = "BaoGaoResultApplyFragment";
    
    // 通知画面切换
    private BaoguoStatusSender         mSendBaoguoStatus               = null;

    // 赔付凭证图片
    private SimpleDraweeView             mIVPingzheng                    = null;
    /**
     * Image view for slot 1; it shows the picked photo once onUpdateBaoGuoPhoto accepts an item
     * for mClickIndex 1.
     */
    private SimpleDraweeView             mIVChengjidan                   = null;
    /**
     * Image view for slot 2, filled the same way when mClickIndex is 2.
     */
    private SimpleDraweeView             mIVShenfenzheng                 = null;

    // 手机号
    private EditText             mEtPhoneNum                     = null;
    /**
     * Its text is read only at upload time and sent as the "zfb" form field; unlike the phone
     * number, it is not checked before submitting.
     */
    private EditText             mEtZFBAccount                   = null;

    // 按钮
    private TextView             mTVPeifu                        = null;
    
    // 样例查看
    private TextView             mTVPZSample                     = null;
    /**
     * Opens the sample image for slot 1 through gotoBrowseActivity(1).
     */
    private TextView             mTVCJDSaple                     = null;
    
    /**
     * Parameters of the status-update request, replaced by a new object on each submit.
     */
    private BaseRequest         mSimpleNetParams                = null;
    /**
     * Loader for the status-update request, rebuilt on each submit; its response is parsed as
     * ApiBaoGuoRenList, but the success path does not read its content.
     */
    private SimpleNetworkModel<BaoGuoRenList, BaseRequest> mSimpleNetWrokModel = null;
    
    /**
     * Progress dialog that showDialog creates lazily and hideDialog hides for reuse; onDestroy
     * dismisses and releases it.
     */
    private Dialog              mDialog                         = null;

    // 赔付图片信息
    private Map<Integer, PhotoItem> mPhotoItemMap                   = new HashMap<Integer, PhotoItem>();

    /**
     * 点击的图片index
     */
    private int                 mClickIndex                     = 0;

    /**
     * 图片全部ready
     */
    private boolean             mBImgAllReady                   = false;

    /**
     * 监听相册选择
     */
    final private int           REQUEST_CODE                    = 1;

    /**
     * Fixed type code 5 returned to the base class; the other shown fragments return 4 and 3.
     */
    @Override
    protected int getChildType() {
        return 5;
    }

    @Override
    protected void initChildView(View view) {
        // The kemu tip here and the slot-1 label below each take the kemu 1 string when mKemuType
        // is 1, and the kemu 4 string for any other value.
        String tipString = "";
        if (mKemuType == 1) {
            tipString = getResources().getString(R.string.baoguo_result_kemu1_peifu_tip);
        } else {
            tipString = getResources().getString(R.string.baoguo_result_kemu4_peifu_tip);
        }
        ((TextView)view.findViewById(R.id.tv_baoguo_ka_down)).setText(tipString);

        if (mKemuType == 1) {
            tipString = getResources().getString(R.string.baoguo_result_peifu_kemu1_chengjidan);
        } else {
            tipString = getResources().getString(R.string.baoguo_result_peifu_kemu4_chengjidan);
        }
        ((TextView)view.findViewById(R.id.tv_peifu_chengjidan)).setText(tipString);
        
        
        mIVPingzheng = (SimpleDraweeView) view.findViewById(R.id.iv_peifu_pingzheng);
        mIVChengjidan = (SimpleDraweeView) view.findViewById(R.id.iv_peifu_chengjidan);
        mIVShenfenzheng = (SimpleDraweeView) view.findViewById(R.id.iv_peifu_shenfenzheng);

        mEtPhoneNum = (EditText) view.findViewById(R.id.et_phone_num);
        // Pre-fills the phone field from mPhoneNum held by the base class; the user can still edit
        // it before submitting.
        mEtPhoneNum.setText(mPhoneNum);
        mEtZFBAccount = (EditText)view.findViewById(R.id.et_zfb_account);
        
        mTVPeifu = (TextView) view.findViewById(R.id.btn_peifu);
        mTVPeifu.setOnClickListener(this);

        mTVPZSample = (TextView) view.findViewById(R.id.tv_show_pingzheng);
        mTVPZSample.setOnClickListener(this);
        
        mTVCJDSaple = (TextView) view.findViewById(R.id.tv_show_chengjidan);
        mTVCJDSaple.setOnClickListener(this);
        
        mIVPingzheng.setOnClickListener(this);
        mIVChengjidan.setOnClickListener(this);
        mIVShenfenzheng.setOnClickListener(this);
        
        // The root layout also routes clicks to onClick, so tapping empty space hides the soft
        // keyboard through the calls at the top of that method.
        View vRootView = view.findViewById(R.id.ll_root);
        vRootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click, including one on the root view, hides the keyboard from both input fields
        // before anything else runs.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtPhoneNum.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(mEtZFBAccount.getWindowToken(), 0); //强制隐藏键盘
        super.onClick(v);
        // 选择图片
        Intent intentToSelectPhoto = new Intent(getActivity(), PhotoSelectActivity.class);
        intentToSelectPhoto.putExtra("from", 64);

        switch (v.getId()) {
            case R.id.iv_peifu_pingzheng:
                // mClickIndex must be set before the picker starts, because onUpdateBaoGuoPhoto
                // reads it when the result arrives to know which slot to fill.
                mClickIndex = 0;
                startActivityForResult(intentToSelectPhoto, REQUEST_CODE);
                break;
            case R.id.tv_show_pingzheng:
                gotoBrowseActivity(0);
                break;
            case R.id.iv_peifu_chengjidan:
                mClickIndex = 1;
                startActivityForResult(intentToSelectPhoto, REQUEST_CODE);
                break;
            case R.id.tv_show_chengjidan:
                gotoBrowseActivity(1);
                break;
            case R.id.iv_peifu_shenfenzheng:
                mClickIndex = 2;
                startActivityForResult(intentToSelectPhoto, REQUEST_CODE);
                break;
            case R.id.btn_peifu:
                // When slots are missing, only the first missing one in the order 0, 1, 2 gets a
                // toast. For example, with slots 0 and 2 filled, the slot-1 tip is shown and
                // nothing is sent.
                if (! mBImgAllReady) {
                    if (mPhotoItemMap.get(0) == null) {

                        if (mKemuType == 1) {
                            TipUtils.showToastRes(mContext, R.string.baoguo_result_peifu_kemu1_pingzheng_tip);
                        } else {
                            TipUtils.showToastRes(mContext, R.string.baoguo_result_peifu_kemu4_pingzheng_tip);
                        }
                    } else if (mPhotoItemMap.get(1) == null) {
                        if (mKemuType == 1) {
                            TipUtils.showToastRes(mContext, R.string.baoguo_result_peifu_kemu1_chengjidan_tip);
                        } else {
                            TipUtils.showToastRes(mContext, R.string.baoguo_result_peifu_kemu4_chengjidan_tip);
                        }
                    } else if (mPhotoItemMap.get(2) == null) {
                        TipUtils.showToastRes(mContext, R.string.baoguo_result_peifu_shenfenzeng_tip);
                    }
                } else {

                    // 手机号已经填写
                    String strPhoneNum = mEtPhoneNum.getText().toString();
                    // The phone number is checked for emptiness first and then with
                    // CommonUtils.isValidPhoneNumber; each failure shows its own toast and stops
                    // the submit.
                    if (strPhoneNum.length() == 0) {
                        TipUtils.showToastRes(mContext, R.string.baoguo_result_phone_number_tip);
                    }else if(!CommonUtils.isValidPhoneNumber(strPhoneNum)){
                    	TipUtils.showToastRes(mContext, R.string.baoguo_result_right_phone_number_tip);
                    } else {
                        
                        // The network check comes last, after all local input checks pass, so no
                        // dialog is shown when offline.
                        if (! NetworkUtils.isNetworkAvailable(mContext)) {
                            TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
                            return;
                        }
                        // The dialog and the disabled button stay up across both chained requests;
                        // every failure path, and the final upload result, hides the dialog again.
                        showDialog();
                        // This screen always sends status "6"; the upload itself starts only from
                        // the success callback of this request.
                        notifyExamStatusToServer(false);
                    }
                }
                break;
            default:
                break;
        }

    }
    /**
     * 通知服务器考试状态
     * 
     * @param bPassExam
     */
    private void notifyExamStatusToServer(final boolean bPassExam) {

        // buildParams reads mUserId, mOrderId and mKemuType when it is called, not when this
        // object is created; bPassExam maps true to "5" and false to "6".
        mSimpleNetParams = new BaseRequest() {

            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("userid", mUserId);
                hashMap.put("orderid", mOrderId);
                hashMap.put("kemu", String.valueOf(mKemuType));
                hashMap.put("status", bPassExam ? "5" : "6");

                return hashMap;
            }

        };
        // Method code 0 on the same endpoint that BaoGaoResultFragment uses for its status call.
        mSimpleNetParams.setTailUrl("/baoguo/updatesurepassstatus");
        mSimpleNetParams.setMethod(0);
        mSimpleNetWrokModel = new SimpleNetworkModel<BaoGuoRenList, BaseRequest>(mContext) {

            @Override
            protected Class getModelClass() {
                return ApiBaoGuoRenList.class;
            }
        };
        
        mSimpleNetWrokModel.load(mSimpleNetParams, new DataLoader.ResultCallback() {

            @Override
            public void finishUpdate(Object result) {
                // Success does not read the returned BaoGuoRenList and chains straight into the
                // multipart upload.
                handleUpdate((BaoGuoRenList) result);
            }
    
            public void handleUpdate(BaoGuoRenList result) {
                sendPeiFuInfoToServer();
            }
    
            @Override
            public void onError(String msg) {
                // Both error callbacks log the error, hide the dialog so the submit button is
                // enabled again, and show the same submit-error toast; the upload is not
                // attempted.
                Logger.logError(TAG, msg);
                BaoGaoResultApplyFragment.this.hideDialog();
                TipUtils.showToastRes(mContext, R.string.baoguo_submit_error);
            }
    
            @Override
            public void onError(VolleyError result) {
                Logger.logError(TAG, result.toString());
                BaoGaoResultApplyFragment.this.hideDialog();
                TipUtils.showToastRes(mContext, R.string.baoguo_submit_error);
            }
    
        });
        
    }

    /**
     * Accepts a picked photo only when checkPath finds its file; otherwise it shows a toast and
     * leaves the map and the image views unchanged.
     */
    private void onUpdateBaoGuoPhoto(PhotoItem pathitem) {
        if (pathitem != null) {
        
            String path = checkPath(pathitem);
            if (path != null) {
                // Putting under an existing key replaces that slot, so picking slot 0 twice still
                // leaves one entry for it.
                mPhotoItemMap.put(mClickIndex, pathitem);
                switch (mClickIndex) {
                    case 0:
                        mIVPingzheng.setImageURI(Uri.parse(path));
                        break;
                    case 1:
                        mIVChengjidan.setImageURI(Uri.parse(path));
                        break;
                    case 2:
                        mIVShenfenzheng.setImageURI(Uri.parse(path));
                        break;
                    default:
                        break;
                }
                
                // Keys are only 0, 1 and 2, so a size of 3 means every slot is filled. For
                // example, after picking slots 0, 0 and 1 the size is 2, and submit stays blocked.
                if (3 == mPhotoItemMap.size()) {
                    mBImgAllReady = true;
                } else {
                    mBImgAllReady = false;
                }
            } else {
                TipUtils.showToastRes(mContext, R.string.baoguo_result_image_not_exist);
            }
        } else {
            TipUtils.showToastRes(mContext, R.string.baoguo_result_image_not_exist);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo-select result code is accepted. Any other result leaves the slot untouched,
        // and only the first returned item is used.
        if (REQUEST_CODE == requestCode && PhotoSelectActivity.SELECT_RESULT_CODE == resultCode) {
            Bundle bundle = data.getExtras();
            @SuppressWarnings("unchecked")
            ArrayList<PhotoItem> paths = (ArrayList<PhotoItem>) bundle.getSerializable("img_paths");
            onUpdateBaoGuoPhoto(paths.get(0));
        }
    }

    /**
     * 判断并返回已经合法的地址
     * 
     * @param pathitem
     * @return
     */
    private String checkPath(PhotoItem pathitem) {
        // Existence is checked on the path converted by FileUtils.FILE.getFilePath, while the
        // caller receives the unconverted path for Uri.parse; a null item, a null path or a
        // missing file gives null.
        if (!(pathitem != null && pathitem.path != null && pathitem.path != null && new File(
        		FileUtils.FILE.getFilePath(pathitem.path)).exists())) {
            pathitem = null;
        }

        return pathitem != null ? pathitem.path : null;
    }
    
    /**
     * Builds a multipart request with the user fields, the three slot files and each image's pixel
     * size, and sends it through VolleyUtil. It runs only from the status request's success
     * callback, while the dialog is already shown.
     */
    private void sendPeiFuInfoToServer() {
    	
    	// buildParams returns an empty map; all form fields are supplied through setPostParams
    	// instead.
    	BaseRequest baseparams = new BaseRequest() {

            @Override
            protected Map<String, String> buildParams() {
                return Collections.emptyMap();
            }

        };
        
        Map<String, String> serParams = new HashMap<String, String>();
        
        serParams.put("userid", mUserId);
        serParams.put("kemu", "" + mKemuType);
        serParams.put("orderid", mOrderId);   
        serParams.put("phone", mEtPhoneNum.getText().toString());
        serParams.put("zfb", mEtZFBAccount.getText().toString());
        serParams.put("imei", mIMEI);
        
        // Method code 1 with the claim endpoint; the post fields come from serParams.
        baseparams.setMethod(1);
        baseparams.setTailUrl("baoguo/askforpayment");
        baseparams.setPostParams(serParams);
        
        List<FileParam> list = new ArrayList<UploadParams.FileParam>();
        BitmapFactory.Options mOptions;
        mOptions = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the image size into outWidth and
        // outHeight, without allocating a bitmap; the same options object is reused for all three
        // files.
        mOptions.inJustDecodeBounds = true;
        // Each slot is checked again because a file can disappear between picking and submitting.
        // Any gap aborts the whole upload, hides the dialog and shows a toast.
        for (int i = 0; i < 3; i++) {
            File file = null;
            PhotoItem photoItem = mPhotoItemMap.get(i);
            if (photoItem == null) {
                hideDialog();
                TipUtils.showToastRes(mContext, R.string.baoguo_check_file_exist);
                return;
            }
            file = new File(FileUtils.FILE.getFilePath(photoItem.path));
            if (!file.exists()) {
                hideDialog();
                TipUtils.showToastRes(mContext, R.string.baoguo_check_file_exist);
                return;
            }
            BitmapFactory.decodeFile(file.getAbsolutePath(), mOptions);
            int w = mOptions.outWidth;
            int h = mOptions.outHeight;
            // Slot i is sent as file(i+1) with matching size keys. For example, slot 0 holding an
            // 800x600 image yields "file1", with "file1w" set to 800 and "file1h" to 600.
            serParams.put("file" + (i+1) +"w", w + "");
            serParams.put("file" + (i+1) +"h", h + "");
            list.add(new FileParam("file" + (i + 1), file));
        }

        VolleyUtil.getInstance(mContext).requestList(baseparams, list, ApiBase.class, new VolleyUtil.ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResult((ApiBase) result);
            }

            public void handleResult(ApiBase result) {
                // Code 0 counts as success and tells the host activity through BaoguoStatusSender,
                // passing the current kemu. Any other code shows the server message, or the
                // generic submit error when that message is empty.
                if (result.getCode() == 0) {
                    hideDialog();
                    TipUtils.showToast(mContext, getResources().getString(R.string.baoguo_result_peifu_upload_ok));
                    mSendBaoguoStatus.sendBaoguoStatus(mKemuType);
                } else {
                    hideDialog();
                    TipUtils.showToast(mContext,
                            TextUtils.isEmpty(result.getMsg()) ? getString(R.string.baoguo_submit_error) : result.getMsg());
                }
            }
            
            @Override
            public void onFail(VolleyError error) {
                // Request-level failure: the dialog is hidden and the generic submit-error toast
                // is shown.
                hideDialog();
                TipUtils.showToastRes(mContext, R.string.baoguo_submit_error);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement BaoguoStatusSender;
        // the field is used only after a successful upload.
        mSendBaoguoStatus = (BaoguoStatusSender) activity;
    }


    /**
     * Does nothing unless mContext is an Activity that is not finishing. In that case it disables
     * the submit button, so a second tap cannot start another request chain, and shows a dialog
     * that is built once and reused.
     */
    public void showDialog() {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {

            mTVPeifu.setEnabled(false);

            if (null == mDialog) {
                mDialog = new Dialog(mContext, R.style.dialogFullscreen);
                Window window = mDialog.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                View wlDialog = LayoutInflater.from(mContext).inflate(R.layout.layout_submit_progress, null);
                window.setContentView(wlDialog);
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mDialog.getWindow().setAttributes(lp);
                // The dialog is not cancelable, so the back key cannot close it while a request is
                // in flight; only hideDialog removes it.
                mDialog.setCancelable(false);
                mDialog.show();
            } else {
                mDialog.show();
            }
        }
    }

    public void hideDialog() {
        // Uses the same guard as showDialog; hide keeps the dialog instance, so the next
        // showDialog just shows it again.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mTVPeifu.setEnabled(true);

            if (null != mDialog) {
                mDialog.hide();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here releases the dialog window together with the fragment; nulling the field
        // lets a later showDialog build a fresh one.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }
    
    /**
     * Index 0 shows the sample for slot 0, and any other index the sample for slot 1, as a single
     * non-deletable item in PhotoBrowseActivity. Request code 102 is not REQUEST_CODE, so
     * onActivityResult ignores whatever that activity returns.
     */
    private void gotoBrowseActivity(int index) {
        Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
        String localUrl;
        if (index == 0) {
            localUrl = getImagePath(R.drawable.baoguo_peifu_pingzheng);
        } else {
            localUrl = getImagePath(R.drawable.baoguo_peifu_chengji_dan);
        }
        PhotoItem item = new PhotoItem();
        item.wrapPathByDrawable(localUrl);
        ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
        photoItems.add(item);
        
        ArrayList<String> model = new ArrayList<String>();
        model.add("display_model_no_delete");
        intent.putStringArrayListExtra("display_model", model);
        //传递model
        intent.putExtra("key_photo_uri", photoItems);//设置默认图片
        intent.putExtra("current_positon", 0);//默认的position
        startActivityForResult(intent, 102);
    }
    
    public String getImagePath(int drawableId) {
        return "res://"
                + mContext.getResources().getResourceTypeName(drawableId) + File.separator
                + drawableId;
    }
}
