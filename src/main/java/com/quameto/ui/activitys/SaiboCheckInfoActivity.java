/*
 * Verifies a mobile number by SMS before opening the Saibo info screen. The user asks for a code,
 * which starts a 60-second countdown on the resend button driven by self-rescheduling messages on
 * mHandler, then submits a six-digit code. Only a server result code of 0 moves on to
 * SaiboSelectInfoActivity with the typed mobile number. Cancel and back both return to
 * NewHomeActivity. Page views, successful checks and skips are logged through writeToStatistical.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

public class SaiboCheckInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The what value tagged on every countdown message, so removeMessages can cancel the whole
     * chain at once.
     */
    private final static int MSG_COUNT = 1;
    private EditText mEditTextMobile;
    private EditText mEditTextMessage;
    private Button mBtnMessage;
    private Button mBtnCommit;
    private View mCancel;
    // Counts the resend button down once per second until it is enabled again
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 holds the seconds left: a chain started at 60 shows 60, 59 and so on down to 1,
            // then re-enables the button about a minute later.
            if (msg.arg1 <= 0) {
                mBtnMessage.setEnabled(true);
                mBtnMessage.setText("短信验证码");
            } else {
                mBtnMessage.setText(msg.arg1 + "秒后重新获取");
                Message m = Message.obtain();
                m.arg1 = msg.arg1 - 1;
                m.what = MSG_COUNT;
                // Each tick queues the next one, so the only pending message is the latest tick
                // and one removeMessages call stops the countdown.
                mHandler.sendMessageDelayed(m, 1000);
            }
        }
    };

    @Override
    protected String getSubTitle() {
        return "确认个人信息";
    }

    @Override
    protected void afterOnCreate() {
        initView();
        writeToStatistical("Saibo_yanzheng_pv", true);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_saibo_check_info;
    }

    private void initView() {
        mEditTextMobile = (EditText) findViewById(R.id.et_mobile);
        mEditTextMessage = (EditText) findViewById(R.id.et_message);
        mBtnMessage = (Button) findViewById(R.id.btnmessage);
        mBtnMessage.setOnClickListener(this);
        mBtnCommit = (Button) findViewById(R.id.btnCommit);
        mBtnCommit.setOnClickListener(this);
        mCancel = findViewById(R.id.tvCancel);
        mCancel.setOnClickListener(this);
    }

    private void getSaiboUserInfo() {
        String mobile = mEditTextMobile.getText().toString();
        // The number is read again from the field, so the next screen gets whatever the field
        // holds when verification succeeds.
        Intent i = new Intent(this, SaiboSelectInfoActivity.class);
        i.putExtra("mobile", mobile);
        startActivity(i);
        // Finishing here keeps this screen out of the back stack once verification passes.
        finish();
    }

    private void checkMsgCode() {
        String username = mEditTextMobile.getText().toString();
        String message = mEditTextMessage.getText().toString();
        // The length check runs before the helper, so for example a 10-digit entry is rejected
        // without calling CommonUtils.
        if (TextUtils.isEmpty(username) || username.length() < 11 || !CommonUtils.isMobileNumberSimple(username)) {
            TipUtils.showToastRes(mContext, R.string.mobilehint);
        } else {
            // Only the length is checked here, and the server decides whether the code is right.
            if (message.length() == 6) {
                mBtnCommit.setText("验证中....");
                // Commit stays disabled while the request is pending, which blocks duplicate
                // submissions; every callback path enables it again.
                mBtnCommit.setEnabled(false);
                DatabaseManager.getInstance(mContext).validateSmsCode(username, message, new VolleyUtil.ResultCallback() {

                    @Override
                    public void onSuccess(Object t) {
                        ApiBase base = (ApiBase) t;
                        handleVerifyResult(base);
                    }

                    public void handleVerifyResult(ApiBase base) {
                        // Any non-zero code counts as a failed check and shows the server's
                        // message.
                        if (base.getCode() == 0) {
                            getSaiboUserInfo();
                            writeToStatistical("Saibo_yanzheng_success", false);
                        } else {
                            TipUtils.showToast(mContext, base.getMsg());
                        }
                        // This also runs on success, after finish() has already been called.
                        mBtnCommit.setEnabled(true);
                        mBtnCommit.setText(R.string.sure);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        TipUtils.showToast(mContext, error.getMessage());
                        mBtnCommit.setEnabled(true);
                        mBtnCommit.setText(R.string.sure);
                    }
                });
            } else {
                TipUtils.showToast(mContext, "验证码格式错误");
            }
        }
    }

    private void getMessageCode() {
        String username = mEditTextMobile.getText().toString();
        // Unlike checkMsgCode, no separate empty or length check is made here; the helper alone
        // decides.
        if (!CommonUtils.isMobileNumberSimple(username)) {
            TipUtils.showToastRes(mContext, R.string.mobilehint);
        } else {
            mBtnMessage.setEnabled(false);
            // Clears any running chain first, so a fresh request never leaves two countdowns
            // updating the button at once.
            mHandler.removeMessages(MSG_COUNT);
            Message m = Message.obtain();
            m.arg1 = 60;
            m.what = MSG_COUNT;
            // The countdown starts before the request is sent, so the button is locked even while
            // the network call is in flight.
            mHandler.sendMessage(m);
            String mobile = mEditTextMobile.getText().toString();
            DatabaseManager.getInstance(mContext).requestSmsCode(mobile, new VolleyUtil.ResultCallback() {

                @Override
                public void onSuccess(Object t) {
                    ApiBase base = (ApiBase) t;
                    handleSendCodeResult(base);
                }

                public void handleSendCodeResult(ApiBase base) {
                    // Only codes 0 and 1 show the server message. Other codes stay silent while
                    // the countdown keeps running.
                    if (base.getCode() == 0) {
                        TipUtils.showToast(mContext, base.getMsg());
                    } else if (base.getCode() == 1) {
                        TipUtils.showToast(mContext, base.getMsg());
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    TipUtils.showToast(mContext, error.getMessage());
                    // A failed request stops the countdown and resets the button at once, so the
                    // user can retry without waiting.
                    mHandler.removeMessages(MSG_COUNT);
                    mBtnMessage.setEnabled(true);
                    mBtnMessage.setText("短信验证码");
                }
            });
        }
    }

    private void doFinish() {
        Intent intent = new Intent(this, NewHomeActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the home activity if it is already at the top of the
        // task instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnCommit:
            // Both buttons check connectivity first and show a toast instead of sending a request
            // when offline.
            if (NetworkUtils.isNetworkAvailable(this)) {
                checkMsgCode();
            } else {
                TipUtils.showToastRes(this, R.string.network_disable);
            }
            break;
        case R.id.btnmessage:
            if (NetworkUtils.isNetworkAvailable(this)) {
                getMessageCode();
            } else {
                TipUtils.showToastRes(this, R.string.network_disable);
            }
            break;
        case R.id.tvCancel:
            doFinish();
            // The skip is logged after the screen has been asked to finish.
            writeToStatistical("Saibo_yanzheng_pass", false);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Handler handler = new Handler();
        // Posts a CloseDrawerEvent with false to the default EventBus half a second after each
        // start, including restarts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(false));
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back goes to the home screen as Cancel does, after the default back handling has run.
        doFinish();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending ticks stops the handler from updating the resend button after the
        // activity is destroyed.
        mHandler.removeMessages(MSG_COUNT);
        super.onDestroy();
    }
}
