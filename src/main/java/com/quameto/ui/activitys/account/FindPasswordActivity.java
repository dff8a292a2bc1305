package com.quameto.ui.activitys.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.CommonUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.common.login.auth.PhoneLogin;
import com.quameto.zgz.R;

/**
 * Sets the account password of a phone number.
 * <p>
 * Extras: "type" 1 (forgotten password, from the login screen's forget button): the number is
 * first proved with an SMS code (findback), then the new password is set (setnpwd). Type 2 (a
 * code login that left the account without a user, from LoginActivity.loginCompleted): the number
 * in "mobile" was just proved by that login, so the screen starts at the new password.
 * On success the server returns the user, who is then logged in, and the screen ends with
 * RESULT_OK.
 */
public class FindPasswordActivity extends SmsCodeActivity {

    public static final int TYPE_FIND = 1;
    public static final int TYPE_SET = 2;

    /** Template type of the SMS code for the password recovery. */
    private static final String SMS_TYPE_FIND = "findback";

    private int mType;
    private String mMobile;

    private View mStepVerify;
    private EditText mEtCode;
    private Button mBtnNext;

    private View mStepPassword;
    private EditText mEtNewPwd;
    private EditText mEtConfirmPwd;
    private Button mBtnSubmit;

    @Override
    protected void getIntentData() {
        mType = getIntent().getIntExtra("type", TYPE_FIND);
        mMobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_find_password;
    }

    @Override
    protected String getSubTitle() {
        return getString(mType == TYPE_SET ? R.string.login_set_pwd_title : R.string.login_find_pwd_title);
    }

    @Override
    protected void afterOnCreate() {
        mPhoneLogin = new PhoneLogin(getApplicationContext());

        mStepVerify = findViewById(R.id.ll_find_step_verify);
        mEtMobile = (EditText) findViewById(R.id.et_find_mobile);
        mEtCode = (EditText) findViewById(R.id.et_find_code);
        mBtnGetCode = (TextView) findViewById(R.id.btn_find_get_code);
        mBtnNext = (Button) findViewById(R.id.btn_find_next);

        mStepPassword = findViewById(R.id.ll_find_step_password);
        mEtNewPwd = (EditText) findViewById(R.id.et_find_new_pwd);
        mEtConfirmPwd = (EditText) findViewById(R.id.et_find_confirm_pwd);
        mBtnSubmit = (Button) findViewById(R.id.btn_find_submit);

        mEtMobile.addTextChangedListener(textWatcher);
        mEtCode.addTextChangedListener(textWatcher);
        mEtNewPwd.addTextChangedListener(textWatcher);
        mEtConfirmPwd.addTextChangedListener(textWatcher);
        mBtnGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        if (!TextUtils.isEmpty(mMobile)) {
            mEtMobile.setText(mMobile);
        }
        if (mType == TYPE_SET && CommonUtils.isValidPhone(mMobile)) {
            showPasswordStep();
        } else {
            mStepVerify.setVisibility(View.VISIBLE);
            mStepPassword.setVisibility(View.GONE);
        }
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_find_get_code:
                sendCode(SMS_TYPE_FIND);
                break;
            case R.id.btn_find_next:
                verifyCode();
                break;
            case R.id.btn_find_submit:
                setPassword();
                break;
            default:
                break;
        }
    }

    /** Proves the number with the SMS code, then goes on to the new password. */
    private void verifyCode() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.network_disable);
            return;
        }
        final String mobile = mEtMobile.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (!CommonUtils.isValidPhone(mobile)) {
            TipUtils.showToastRes(mContext, R.string.login_phone_iscorrect);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            TipUtils.showToastRes(mContext, R.string.login_code_empty);
            return;
        }
        mPhoneLogin.findBack(mobile, code, new BaseLoginManager.LoginCallback() {
            @Override
            public void loginCompleted(int flag, String message) {
                if (flag == 1) {
                    mMobile = mobile;
                    showPasswordStep();
                } else {
                    TipUtils.showToast(mContext, message);
                }
            }
        });
    }

    private void setPassword() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.network_disable);
            return;
        }
        String newPwd = mEtNewPwd.getText().toString();
        String confirmPwd = mEtConfirmPwd.getText().toString();
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            TipUtils.showToastRes(mContext, R.string.login_password_isempty);
            return;
        }
        // The server compares the two entries (configpwd) and answers 109-111 when they are refused.
        mPhoneLogin.setNewPassword(mMobile, newPwd, confirmPwd, new BaseLoginManager.LoginCallback() {
            @Override
            public void loginCompleted(int flag, String message) {
                if (flag == 1) {
                    TipUtils.showToastRes(mContext, R.string.login_set_pwd_success);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TipUtils.showToast(mContext, message);
                }
            }
        });
    }

    private void showPasswordStep() {
        mStepVerify.setVisibility(View.GONE);
        mStepPassword.setVisibility(View.VISIBLE);
        mEtNewPwd.requestFocus();
        updateButtons();
    }

    /** Same rules as the login screen: an 11-digit number, a code, passwords of 4+ letters or digits. */
    @Override
    protected void updateButtons() {
        boolean validPhone = CommonUtils.isValidPhone(mEtMobile.getText().toString().trim());
        mBtnGetCode.setEnabled(validPhone && mCountDownFinished);
        mBtnNext.setEnabled(validPhone && mEtCode.getText().length() > 0);
        String newPwd = mEtNewPwd.getText().toString();
        String confirmPwd = mEtConfirmPwd.getText().toString();
        mBtnSubmit.setEnabled(CommonUtils.isValidPassword(newPwd) && newPwd.length() >= 4
                && CommonUtils.isValidPassword(confirmPwd) && confirmPwd.length() >= 4);
    }
}
