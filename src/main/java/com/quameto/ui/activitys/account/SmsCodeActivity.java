package com.quameto.ui.activitys.account;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.common.CommonUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.common.login.auth.PhoneLogin;
import com.quameto.zgz.R;

/**
 * A screen whose phone number is proved with an SMS code. The subclass sets {@link #mPhoneLogin},
 * {@link #mEtMobile} and {@link #mBtnGetCode}, adds {@link #textWatcher} to the fields its buttons
 * depend on, and calls {@link #sendCode(String)} when the get-code button is clicked. The button
 * then counts down 60 s before it can be used again.
 */
public abstract class SmsCodeActivity extends BaseActivity {

    protected PhoneLogin mPhoneLogin;

    protected EditText mEtMobile;
    protected TextView mBtnGetCode;

    protected boolean mCountDownFinished = true;

    /** Enables the screen's buttons from the fields and {@link #mCountDownFinished}. */
    protected abstract void updateButtons();

    /** Sends an SMS code of the given template type to the number in {@link #mEtMobile}. */
    protected void sendCode(String type) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.network_disable);
            return;
        }
        String mobile = mEtMobile.getText().toString().trim();
        if (!CommonUtils.isValidPhone(mobile)) {
            TipUtils.showToastRes(mContext, R.string.login_phone_iscorrect);
            return;
        }
        mCountDownFinished = false;
        updateButtons();
        mCountDownTimer.start();
        mPhoneLogin.sendCode(mobile, type, new BaseLoginManager.LoginCallback() {
            @Override
            public void loginCompleted(int flag, String message) {
                if (flag == 1) {
                    TipUtils.showToastRes(mContext, R.string.login_code_success);
                } else {
                    TipUtils.showToast(mContext, message);
                }
            }
        });
    }

    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtons();
        }
    };

    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setText("   " + millisUntilFinished / 1000 + "s   ");
        }

        @Override
        public void onFinish() {
            mCountDownFinished = true;
            mBtnGetCode.setText(R.string.login_message_identification_code);
            updateButtons();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCountDownTimer.cancel();
    }
}
