/*
 * Pages through the PhotoItem list read from the intent and deletes the page in view on request.
 * afterOnCreate inflates the delete bar, builds the ZoomViewPager with a PhotoBrowseAdapter over
 * that very list, opens the start page, applies display-model flags, and in head-picture mode
 * locks paging and crops the start photo. Because deleteItem edits the adapter's list, finish()
 * hands back the edited list; a successful crop returns instead with the crop URI.
 */
package com.quameto.ui.activitys.examgroup.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.quameto.BaseActivity;
import com.quameto.bean.PhotoItem;
import com.quameto.common.Logger;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the photos passed under KEY_PHOTO_URI. Every exit except a finished crop
 * returns the list as it stands, so the caller sees any deletions.
 */
public class PhotoBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "PhotoBrowseActivity";
    public static final String KEY_PHOTO_URI = "key_photo_uri";
    public static final String KEY_CROP_PIC_URI = "key_crop_pic_uri";

    public static final String KEY_CURRENT_POSITION = "current_positon";
    public static final String KEY_DISPLAY_MODEL = "display_model";
    private ViewPager mViewPager;
    private PhotoBrowseAdapter browseAdapter;
    private ArrayList<PhotoItem> mUris;
    public static final int BROWSE_RESULT_CODE = 102;

    public static int RUESULT_HEAD_PIC = 17;
    private Uri mCropPicUri;
    public View mDeleteBar;

    @Override
    protected String getSubTitle() {

        return "1/9";
    }

    @Override
    protected void afterOnCreate() {

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        // The caller must pass a non-empty ArrayList; an absent or empty list crashes here, since
        // the adapter and title assume at least one photo.
        mUris = (ArrayList<PhotoItem>) getIntent().getSerializableExtra(KEY_PHOTO_URI);
        if (mUris == null || mUris.size() == 0) {
            throw new RuntimeException("Can't URIs is null or empty, adapter init error");
        }

        // The delete bar must be inflated from its stub before it can be found; setNoDeleteBar
        // relies on mDeleteBar, so this runs before the display modes and head-picture check.
        ViewStub mDeleteStub = (ViewStub) findViewById(R.id.viewstub_photo_browse_delete);
        mDeleteStub.inflate();

        mDeleteBar = findViewById(R.id.btn_photo_browse_delete);
        mDeleteBar.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp_photo_browse);
        mViewPager.setOnPageChangeListener(this);
        ((ZoomViewPager) mViewPager).setScrollEnable(true);

        browseAdapter = new PhotoBrowseAdapter(this, mUris);
        mViewPager.setAdapter(browseAdapter);

        // For example, position 2 with five photos opens the third page and titles it 3/5;
        // position 0 needs no move.
        int position = getIntent().getExtras().getInt(KEY_CURRENT_POSITION, 0);
        if (position != 0) {
            mViewPager.setCurrentItem(position);
        }
        setTitle((position + 1) + "/" + mUris.size());

        // Gap between pages of 10 dp: at density 3.0 this is 30 pixels.
        int decoration = (int) (getResources().getDisplayMetrics().density * 10);
        mViewPager.setPageMargin(decoration);

        displayModelConfiguration(getIntent().getExtras().getStringArrayList(KEY_DISPLAY_MODEL));

        checkFromIsHeadPic(position);
    }

    private void checkFromIsHeadPic(int position) {
        // getInt yields 0 when FROM is absent, which never equals FROM_HAED_PIC (65536), so
        // ordinary browsing skips this.
        int from = getIntent().getExtras().getInt(PhotoSelectActivity.FROM);
        if (from == PhotoSelectActivity.FROM_HAED_PIC) {
            mViewPager.setFocusable(false);
            ((ZoomViewPager) mViewPager).setScrollEnable(false);
            PhotoItem item = mUris.get(position);

            setNoDeleteBar();
            // The crop starts at once on the start photo; its output URI is kept for
            // onActivityResult, which matches the result by RUESULT_HEAD_PIC.
            mCropPicUri = PhotoMediaUtils.cropPhoto(this, Uri.parse(item.path), RUESULT_HEAD_PIC);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        deleteItem(mViewPager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled crop leaves the screen open with paging locked.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) data = new Intent();
            Logger.log(TAG, data.toString());
            // A crop result closes the screen. The crop URI is added when one was recorded.
            if (requestCode == RUESULT_HEAD_PIC) {
                if (mCropPicUri != null) {
                    data.putExtra(KEY_CROP_PIC_URI, mCropPicUri.toString());
                }
                setResult(resultCode, data);
                // super.finish() skips the overridden finish(), which would replace this result
                // with BROWSE_RESULT_CODE.
                super.finish();
            }
        }
    }

    private void deleteItem(int position) {
        // This removes from the same list as mUris, the one finish() returns.
        browseAdapter.getDataSet().remove(position);
        if (position > 0) {
            int previousPosition = position - 1;
        }
        mViewPager.setAdapter(browseAdapter);
        mViewPager.setCurrentItem(position, true);
        // Deleting index 4 of five leaves four, so min(5, 4) gives 4/4; deleting the only photo
        // gives max(1, 0) = 1, so 1/0 shows just before closing.
        setTitle(Math.max(1, Math.min(position + 1, browseAdapter.getDataSet().size())) + "/" + browseAdapter.getDataSet().size());
        Logger.log(TAG, "DELETE" + position);
        // An emptied list closes the screen through finish(), returning the empty list.
        if (browseAdapter.getCount() <= 0) {
            finish();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_photo_browse;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(PhotoSelectActivity.IMG_PATHS, browseAdapter.getDataSet());
        // Covers back navigation and delete-to-empty; the result code is BROWSE_RESULT_CODE, not
        // RESULT_OK, so callers must test for it.
        setResult(BROWSE_RESULT_CODE, intent);
        super.finish();
    }

    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }


    /**
     * 模式配置
     * 目前可配置项：全屏，无删除模式，无缩放 而无标题模式
     *
     * @param configs 模式列表
     */
    public void displayModelConfiguration(List<String> configs) {

        if (configs == null || configs.size() == 0) {
            return;
        }

        // Each known string turns on one mode and unknown strings are ignored; the modes touch
        // separate things, so order does not matter.
        for (int i = 0; i < configs.size(); i++) {
            String config = configs.get(i);
            if ("diplay_model_full_screen".equals(config)) {
                setFullScreen();
            } else if ("display_model_no_delete".equals(config)) {
                setNoDeleteBar();
            } else if ("display_model_no_zoom".equals(config)) {
                setNoZoom();
            } else if ("display_model_no_title".equals(config)) {
                setNoTitle();
            }
        }

    }

    private void setNoTitle() {
        getTitleTextView().setVisibility(View.GONE);
    }

    private void setNoZoom() {
        if (browseAdapter != null) {
            browseAdapter.setNoZoom();
        }
    }

    private void setNoDeleteBar() {
        mDeleteBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The title follows swipes only while scrolling is enabled, so head-picture mode keeps its
        // first title.
        if (((ZoomViewPager) mViewPager).getScrollble()) {
            setTitle((position + 1) + "/" + browseAdapter.getDataSet().size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
