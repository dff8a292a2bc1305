/*
 * Confirms that VIP access was granted. It shows the validity period from a VIPCheckStatus extra,
 * colours part of the success message, and offers four share targets plus an acknowledge button.
 * Navigation depends on the "is_from_drawer" string extra. When that extra is absent, back just
 * finishes, and acknowledging opens VIPActivity and then finishes. When it is present, both back
 * and acknowledging go through goNewHomeActivity, which returns to the home screen and asks the
 * drawer to close. Every click except acknowledge is refused with a toast while no network is
 * available.
 */
package com.quameto.ui.activitys.vip;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.vip.VIPCheckStatus;
import com.quameto.common.CommonUtils2;
import com.quameto.common.ShareHelper;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

/**
 * 成功获取VIP页面。
 *
 */
public class SuccessGetVipActivity extends BaseActivity {

    private String form_activity;

    private TextView mTVValidDay;

    private Button mBtnKnow;

    private LinearLayout mLLShareWX;
    private LinearLayout mLLShareWXCircle;
    private LinearLayout mLLShareQQ;
    private LinearLayout mLLShareQZone;
    private VIPCheckStatus mVIPStatus;
    private TextView mTvSuccessContent;

    @Override
    protected void getIntentData() {
        if (getIntent() != null) {
            mVIPStatus = (VIPCheckStatus) getIntent().getSerializableExtra("vip_check_status");
            // Only null matters here, so any value, even an empty string, selects the home-screen
            // path.
            form_activity = getIntent().getStringExtra("is_from_drawer");
        }
    }


    @Override
    protected String getSubTitle() {
        return getString(R.string.title_get_vip);
    }

    @Override
    protected void afterOnCreate() {

        initView();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_success_get_vip;
    }

    private void initView() {

        mTVValidDay = (TextView) findViewById(R.id.tv_valid_day);
        mBtnKnow = (Button) findViewById(R.id.btn_know);
        mLLShareWX = (LinearLayout) findViewById(R.id.ll_btn_share_wx);
        mLLShareWXCircle = (LinearLayout) findViewById(R.id.ll_btn_share_pengyouquan);
        mLLShareQQ = (LinearLayout) findViewById(R.id.ll_btn_share_qq);
        mLLShareQZone = (LinearLayout) findViewById(R.id.ll_btn_share_qzone);
        mTvSuccessContent= (TextView) findViewById(R.id.tv_success_content);
        // Must run after mTvSuccessContent is looked up, or the null guard skips the colouring.
        resetSuccessTextColor();
        mBtnKnow.setOnClickListener(this);
        mLLShareWX.setOnClickListener(this);
        mLLShareWXCircle.setOnClickListener(this);
        mLLShareQQ.setOnClickListener(this);
        mLLShareQZone.setOnClickListener(this);
        if (mVIPStatus != null) {
            // Without a status extra, the validity TextView keeps whatever text the layout gives
            // it.
            mTVValidDay.setText("VIP有效期：" + mVIPStatus.getBegintime() + "至" + mVIPStatus.getEndtime());
        }
        // Replaces the back icon's handler so that back follows the same drawer-dependent
        // branching as the acknowledge button.
        getIvBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (form_activity == null) {
                    finish();
                } else {
                    goNewHomeActivity();
                }
            }
        });
    }

    /**
     * Changes color of access VIP label.
     */
    private void resetSuccessTextColor(){
        if (mTvSuccessContent != null){
            // The builder starts from the text already set in the layout, so the colour applies to
            // that resource text.
            SpannableStringBuilder styleString = new SpannableStringBuilder(mTvSuccessContent.getText());
            // Colours characters 9 through 13, since the end index 14 is exclusive. The text must
            // have at least 14 characters, or setSpan throws. With EXCLUSIVE_INCLUSIVE, text
            // inserted right after index 13 also takes the colour.
            styleString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vip_success_text_color_vip)),
                    9,14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSuccessContent.setText(styleString);
        }
    }


    @Override
    public void onClick(View view) {
        // This check runs before the switch. Offline, every click except the "know" button is
        // blocked.
        if (view.getId() != R.id.btn_know && !NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
            return;
        }

        // 分享的内容
        String shareContent = getResources().getString(R.string.vip_succ_get_share_content);
        String shareTitle = getResources().getString(R.string.vip_succ_get_share_title);
        // All four share targets use the same VIP-share page URL built from the API base URL.
        String shareUrl = CommonUtils2.getApiBaseUrl("vip/web/vipshare", mContext);

        switch (view.getId()) {
            case R.id.ll_btn_share_wx:
                //shareContent 微信里的文本内容 （点击进入）shareUrl 链接地址 shareTitle 微信里显示的标题 之后是图片资源
                ShareHelper.shareWeixinWithResId(mContext, shareContent, shareUrl, shareTitle,
                        R.drawable.baoguo_share);
                break;
            case R.id.ll_btn_share_pengyouquan:
                // The Moments share puts title and content into one text joined by a full-width
                // comma, and passes an empty title.
                ShareHelper.shareWeixinCircleWithResId(mContext, shareTitle + "，" + shareContent,
                        shareUrl, "", R.drawable.baoguo_share);
                break;
            case R.id.ll_btn_share_qq:
                ShareHelper.shareQqWithResId(mContext, shareContent, shareUrl, shareTitle,
                        R.drawable.baoguo_share);
                break;
            case R.id.ll_btn_share_qzone:
                ShareHelper.shareQzoneWithResId(mContext, shareContent, shareUrl, shareTitle,
                        R.drawable.baoguo_share);
                break;
            case R.id.btn_know:
                if (form_activity == null) {
                    // VIPActivity is started before this screen finishes, so the success page does
                    // not stay in the back stack.
                    startActivity(new Intent(this, VIPActivity.class));
                    finish();
                } else {
                    goNewHomeActivity();
                }
                break;
            default:
                break;
        }


    }
    private void goNewHomeActivity() {
        Intent intent = new Intent(this, NewHomeActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if NewHomeActivity already exists in the task, the
        // activities above it are closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Subscribers to the default EventBus receive a CloseDrawerEvent carrying true, which
        // tells them to shut the drawer this screen was reached from.
        EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(true));
        finish();
    }
}
