/*
 * Full-screen browser for one car model photo set passed as a Parcelable under BROWSER_CONTENT. It
 * shows the set's detail text as title, pages through its image URLs with an "n/total" label, and
 * offers a share button that builds a share link from the title and all image URLs. The click and
 * page listeners are registered only when the set has images, which lets getUrls and
 * onPageSelected read imgurls without null checks.
 */
package com.quameto.ui.activitys;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.CarModelContent;
import com.quameto.common.CommonUtils2;
import com.quameto.common.ShareHelper;
import com.quameto.ui.adatpers.CarModelBrowseAdapter;
import com.quameto.zgz.R;

public class CarModelDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String BROWSER_CONTENT = "browser_content";

    private CarModelContent.Content mContent;
    private ViewPager mViewPager;
    private CarModelBrowseAdapter browseAdapter;
    private TextView mBottomTitle;

    @Override
    protected String getSubTitle() {

        return "美女模特";
    }

    @Override
    protected void afterOnCreate() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        mContent = getIntent().getParcelableExtra(BROWSER_CONTENT);
        mViewPager = (ViewPager) findViewById(R.id.vp_car_model_detail);
        mBottomTitle = (TextView) findViewById(R.id.current_position);
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        if (mContent != null && !TextUtils.isEmpty(mContent.detail)) {
            setTitle(mContent.detail);
        }

        setRightImage(R.drawable.selector_car_model_share);
        showRight();

        if (mContent != null && mContent.imgurls != null && mContent.imgurls.length > 0) {
            String[] nurl = getUrls();
            browseAdapter = new CarModelBrowseAdapter(nurl);
            mViewPager.setAdapter(browseAdapter);
            // The label starts at 1/N because the pager opens on the first image; onPageSelected
            // keeps it in step.
            mBottomTitle.setText("1/" + nurl.length);
            initEvents();
        }
    }

    /**
     * Each image entry is a map, and only its "imgurl" value is taken; an entry without that key
     * yields null in the array.
     */
    private String[] getUrls() {
        String[] nurl = new String[mContent.imgurls.length];
        for (int i = 0; i<mContent.imgurls.length; i++) {
            nurl[i] = mContent.imgurls[i].get("imgurl");
        }
        return nurl;
    }

    private void initEvents() {
        setRightOnClick(this);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_btn_share:
                String url[] = getUrls();
                if (url == null) {
                    TipUtils.showToast(this, "似乎没有内容可以分享哦~！");
                } else {
                    StringBuilder builder = new StringBuilder();
                    // Joins the URLs with commas and no trailing comma, so a, b, c give "a,b,c".
                    for (int i=0; i<url.length; i++) {
                        builder.append(url[i]);
                        if (i != url.length - 1) {
                            builder.append(",");
                        }
                    }
                    // The link carries the current time, the URI-encoded title and the URI-encoded
                    // joined URL list as query values. Encoding keeps commas, ampersands and
                    // spaces in them from breaking the query string.
                    String url1 = String.format(CommonUtils2.getApiBaseUrl("share/carmodel", this) + "?time=%s&title=%s&url=%s",
                            System.currentTimeMillis(), Uri.encode(mContent.detail), Uri.encode(builder.toString()));
                    ShareHelper.showShareDialog(this, getResources().getString(R.string.car_model_share_title),
                            browseAdapter.getCurrentItem(), mContent.detail, url1);
                }
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_car_model_detail;
    }

    @Override
    public void onPageScrolled(int position, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, so the first image shows as 1/N.
        mBottomTitle.setText((position + 1) + "/" + mContent.imgurls.length);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
