/*
 * Hosts the feedback flow in the fl_feedback_content container. With the default source it shows
 * the scene list fragment. When started with "feed_back_source" equal to FROM_FEEDBACK_SCENCE it
 * shows the submit form fragment instead, handing the form this activity's own intent extras as
 * its arguments. The form itself is started from the list in this same activity class.
 */
package com.quameto.mvp.activitys.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.quameto.BaseActivity;
import com.quameto.zgz.R;

/**
 * 意见反馈Activity
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Value the scene list puts in "feed_back_source" to open this activity in form mode.
     */
    public static final int FROM_FEEDBACK_SCENCE = 1;
    private int source = 0;

    @Override
    protected String getSubTitle() {
        return "意见反馈";
    }

    @Override
    protected void afterOnCreate() {
        // Relies on getIntentData having set source before this runs; otherwise source is still 0
        // and the list is shown.
        if (source == FROM_FEEDBACK_SCENCE) {
            FeedBackFragment mFragment = new FeedBackFragment();
            Bundle bundle = getIntent().getExtras();
            // The whole extras bundle is passed on, so the "feed_back_scene_key" scene the list
            // put in the intent reaches the form as an argument.
            mFragment.setArguments(bundle);
            // commitAllowingStateLoss does not throw if the activity state was already saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_feedback_content,mFragment)
                    .commitAllowingStateLoss();

        } else {
            FeedBackScenceFragment mFragment = new FeedBackScenceFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_feedback_content,mFragment)
                    .commitAllowingStateLoss();
        }
    }

    //重写返回键方法
    @Override
    public void onBackPressed() {
        if (source == FROM_FEEDBACK_SCENCE) {
            // The keyboard is hidden first, and the default back handling waits 300 ms so the
            // keyboard can close before the activity goes away.
            hideSoftKeyBoard();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FeedBackActivity.super.onBackPressed();
                }
            }, 300);
        } else {
            super.onBackPressed();
        }
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to this window can supply the token; the back button's view is used.
        imm.hideSoftInputFromWindow(getIvBtnBack().getWindowToken(), 0);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent!=null){
            // A missing extra gives 0, which selects the scene list.
            source = intent.getIntExtra("feed_back_source", 0);
        }
    }
}
