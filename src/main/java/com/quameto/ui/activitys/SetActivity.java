/*
 * Settings screen that routes taps on its rows to the feedback, market rating, about and
 * version-intro screens, logs the user out, and checks for an app update. The update check runs
 * asynchronously through DatabaseManager.loadAppVersion. A successful result is wrapped in a
 * Message and handed to mHandler, which opens UpdateDialog or a no-update dialog; a failure posts
 * a toast through the same handler. The logout row is shown only while AccountManager reports a
 * logged-in user. Each onStart also posts a delayed RefreshEvent(false) on EventBus.
 */
package com.quameto.ui.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.api.ApiAppVersion;
import com.quameto.common.CommonUtils2;
import com.quameto.common.NetworkUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;
import com.quameto.mvp.activitys.feedback.FeedBackActivity;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.ui.views.dialog.UpdateDialog;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlUpdate;
    private RelativeLayout rlAbout;
    private RelativeLayout rlGood;
    private RelativeLayout rlVersion;
    private RelativeLayout rlFeedbackonline;
    private LinearLayout btnQQLoginOut;
    /**
     * Message.what code used only for version-check results sent to mHandler.
     */
    private static final int MESSAGE_VERSION_UPDATE = 3;
    /**
     * Tag passed to StatisticsLogger.logEvent for this screen's events.
     */
    private final String TAG = "SettingActivity";

    /**
     * 处理更新
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only MESSAGE_VERSION_UPDATE with a non-null payload is acted on. The handler was
            // built with the no-argument constructor, so it runs on the creating thread's looper
            // and the dialog is shown there rather than on the network callback's thread.
            switch (msg.what) {
                case MESSAGE_VERSION_UPDATE:
                    if (msg.obj != null) {
                        showUpdateDialog((ApiAppVersion) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    protected void afterOnCreate() {
        // initView must run first, because initData sets the visibility of btnQQLoginOut, which
        // stays null until initView looks it up.
        initView();
        initData();
    }

    private void initData() {
        // A logged-out user gets the logout row as GONE, so it takes no space in the layout.
        if (isLogined()) {
            btnQQLoginOut.setVisibility(View.VISIBLE);
        } else {
            btnQQLoginOut.setVisibility(View.GONE);
        }
    }

    private boolean isLogined() {
        return AccountManager.getInstance(this).isLoggedIn();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_set;
    }

    private void initView() {
        rlFeedbackonline = (RelativeLayout) findViewById(R.id.rl_feedbackonline);
        rlGood = (RelativeLayout) findViewById(R.id.rl_good);
        rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        rlVersion = (RelativeLayout) findViewById(R.id.rl_version);
        rlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
        btnQQLoginOut = (LinearLayout) findViewById(R.id.rl_btn_qq_login_out);
        rlFeedbackonline.setOnClickListener(this);
        rlGood.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
        rlUpdate.setOnClickListener(this);
        btnQQLoginOut.setOnClickListener(this);
        // Only the back arrow's image is changed here, to a selector drawable.
        ImageView rlBack = (ImageView)findViewById(R.id.iv_btn_back);
        rlBack.setImageResource(R.drawable.btn_back_down_selector);

    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.setting);
    }

    /**
     * 检查新版本
     */
    private void checkNewVersion() {
        // Without a network the check stops after a toast and no request is made.
        if (!NetworkUtils.isNetworkAvailable(SetActivity.this)) {
            TipUtils.showToastRes(mContext, R.string.network_disable);
            return;
        } else {
            // The request is asynchronous, so the checking toast at the end of this branch shows
            // right after the request starts, before any result arrives.
            DatabaseManager.getInstance(mContext).loadAppVersion(new VolleyUtil.ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The response is cast to ApiAppVersion; a null response still posts a
                    // message, but the handler ignores a null payload, so no dialog appears.
                    ApiAppVersion mApiAppVersion = (ApiAppVersion) response;
                    postVersionMessage(mApiAppVersion);
                }

                public void postVersionMessage(ApiAppVersion obj) {
                    // Message.obtain takes a Message from the global pool instead of allocating a
                    // new one.
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_VERSION_UPDATE;
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                }

                // A failed request shows a toast telling the user the check did not complete.
                @Override
                public void onFail(VolleyError error) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipUtils.showToast(mContext, "检查更新失败，请稍后重试");
                        }
                    });
                }
            });
            TipUtils.showToastRes(mContext, R.string.toast_checking_update);

        }
    }

    /**
     * 无更新情况提示对话框
     */
    public void showUnupdateDialog() {
        // Shown when UpdateDialog reports no newer version; it has only an OK button.
        ConfirmDialog dialog = new ConfirmDialog(SetActivity.this);
        dialog.setTitle(getString(R.string.dialog_version_title));
        dialog.setMessage(getString(R.string.dialog_version_no_update));
        dialog.setPositiveText(getString(android.R.string.ok));
        dialog.show();
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(ApiAppVersion bean) {
        // A null bean shows nothing; when showIfNewVersion returns false, the no-update dialog is
        // shown instead.
        if (bean != null) {
            if (!new UpdateDialog(SetActivity.this, bean).showIfNewVersion()) {
                showUnupdateDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_btn_back:
                StatisticsLogger.logEvent(SetActivity.this, TAG, "btn_back");
                onBackPressed();
                break;
            case R.id.rl_btn_qq_login_out:
                // After logout(true) the row is hidden at once, matching the state initData would
                // set for a logged-out user.
                StatisticsLogger.logEvent(mContext, TAG, "qq_loginout");
                AccountManager.getInstance(this).logout(true);
                btnQQLoginOut.setVisibility(View.GONE);
                TipUtils.showToast(mContext, "注销成功");
                break;
            case R.id.rl_good:
                // The rating row logs with true as the second argument, while the about, version
                // and update rows pass false.
                writeToStatistical("HomeActivity_haoping", true);
                CommonUtils2.openMarket(mContext);
                break;
            case R.id.rl_feedbackonline:
                Intent nIntent_feedback = new Intent(SetActivity.this, FeedBackActivity.class);
                startActivity(nIntent_feedback);
                break;
            case R.id.rl_about:
                writeToStatistical("SettingActivity_about", false);
                Intent nIntent_about = new Intent(SetActivity.this, SetAboutUsActivity.class);
                startActivity(nIntent_about);
                break;
            case R.id.rl_version:
                writeToStatistical("SettingActivity_introduction", false);
                Intent nIntent_version = new Intent(SetActivity.this, SetVersionActivity.class);
                startActivity(nIntent_version);
                break;
            case R.id.rl_update:
                writeToStatistical("SettingActivity_gengxin", false);
                checkNewVersion();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The custom transition is applied after super.onBackPressed so that it replaces the
        // default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.out_to_buttom);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including returns from the screens opened here, and posts
        // RefreshEvent(false) 500 ms later on a new Handler tied to the main thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                EventBus.getDefault().post(new ModelFlags.RefreshEvent(false));
            }
        }, 500);
    }
}
