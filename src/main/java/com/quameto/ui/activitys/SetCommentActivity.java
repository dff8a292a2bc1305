/*
 * Rating prompt screen: the good image or text opens the app's store listing, and the bad image or
 * text opens the Umeng feedback screen through FeedbackAgent.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.zgz.R;
import com.umeng.fb.FeedbackAgent;

public class SetCommentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String getSubTitle() {
        return "给我评价";
    }

    @Override
    protected void afterOnCreate() {
        ImageView mIvbadImg = (ImageView) findViewById(R.id.iv_bad_img);
        ImageView mIvGoodImg = (ImageView) findViewById(R.id.iv_good_img);
        TextView mTvBad = (TextView) findViewById(R.id.tv_bad);
        TextView mTvGood = (TextView) findViewById(R.id.tv_good);
        mIvbadImg.setOnClickListener(this);
        mTvBad.setOnClickListener(this);
        mIvGoodImg.setOnClickListener(this);
        mTvGood.setOnClickListener(this);

    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_set_comment;
    }

    /**
     * Replaced with a new FeedbackAgent on every feedback tap.
     */
    FeedbackAgent agent;

    private void goFeedback() {
        agent = new FeedbackAgent(this);
        agent.startFeedbackActivity();
    }

    private void showMaket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The NEW_TASK flag lets the store open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            TipUtils.showToastRes(mContext, R.string.unknow_error);
        }
    }

    @Override
    public void onClick(View v) {
        // The image and label of each choice share one action, so a tap on either behaves the
        // same.
        switch (v.getId()) {
        case R.id.iv_good_img:
            showMaket();
            break;
        case R.id.tv_good:
            showMaket();
            break;
        case R.id.iv_bad_img:
            goFeedback();

            break;
        case R.id.tv_bad:
            goFeedback();
            break;
        }
    }
}
