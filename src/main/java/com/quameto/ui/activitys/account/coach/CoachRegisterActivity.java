/*
 * Collects name, phone, SMS code and school for a coach sign-up. The get-code button uses
 * SmsCodeActivity.sendCode with the register template and its countdown. Submit checks each field
 * in form order, then the network, and sends the fields to PhoneLogin.addCoachBase. The submit
 * button stays disabled while that request runs; success shows a toast and finishes, and a failure
 * shows the server message.
 */
package com.quameto.ui.activitys.account.coach;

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
import com.quameto.ui.activitys.account.SmsCodeActivity;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Coach sign-up, opened from the login screen. The coach gives name, phone number (proved by an
 * SMS code) and driving school; appCoach/addCoachBase creates the coach account and returns its
 * user, who is then logged in as a phone login. The screen closes on success, and the login screen
 * under it closes on resume because a session is present.
 */
public class CoachRegisterActivity extends SmsCodeActivity {

    /** Template type of the SMS code for the sign-up. */
    private static final String SMS_TYPE_REGISTER = "register";

    private EditText mEtName;
    private EditText mEtCode;
    private EditText mEtSchool;
    /**
     * Only enabled or disabled around the request; updateButtons never touches it.
     */
    private Button mBtnSubmit;

    @Override
    protected int getContentResId() {
        return R.layout.layout_coach_register;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.login_coach_sign_up);
    }

    @Override
    protected void afterOnCreate() {
        // Must be set before sendCode or submit can run, since both call through it.
        mPhoneLogin = new PhoneLogin(getApplicationContext());
        mEtName = (EditText) findViewById(R.id.et_coach_name);
        mEtMobile = (EditText) findViewById(R.id.et_coach_mobile);
        mEtCode = (EditText) findViewById(R.id.et_coach_code);
        mEtSchool = (EditText) findViewById(R.id.et_coach_school);
        mBtnGetCode = (TextView) findViewById(R.id.btn_coach_get_code);
        mBtnSubmit = (Button) findViewById(R.id.btn_coach_submit);

        // Only the phone field is watched, because the get-code button is the only one
        // updateButtons manages.
        mEtMobile.addTextChangedListener(textWatcher);
        mBtnGetCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Run once so the get-code button starts disabled until a valid number is typed.
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_coach_get_code:
                // sendCode checks the network and the number again, then starts the 60 s countdown
                // before the request.
                sendCode(SMS_TYPE_REGISTER);
                break;
            case R.id.btn_coach_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String name = mEtName.getText().toString().trim();
        String mobile = mEtMobile.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String school = mEtSchool.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            TipUtils.showToastRes(mContext, R.string.login_coach_hint_name);
            return;
        }
        // Checked after the name, so an empty form reports the name first.
        if (!CommonUtils.isValidPhone(mobile)) {
            TipUtils.showToastRes(mContext, R.string.login_phone_iscorrect);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            TipUtils.showToastRes(mContext, R.string.login_code_empty);
            return;
        }
        if (TextUtils.isEmpty(school)) {
            TipUtils.showToastRes(mContext, R.string.login_coach_hint_school);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.network_disable);
            return;
        }
        // The school goes under jxname, the same key the coach profile editor uses.
        Map<String, String> coach = new HashMap<String, String>();
        coach.put("name", name);
        coach.put("phone", mobile);
        coach.put("code", code);
        coach.put("jxname", school);
        // Disabled until the callback re-enables it on either outcome, so a second tap cannot send
        // a duplicate sign-up.
        mBtnSubmit.setEnabled(false);
        mPhoneLogin.addCoachBase(coach, new BaseLoginManager.LoginCallback() {
            @Override
            public void loginCompleted(int flag, String message) {
                mBtnSubmit.setEnabled(true);
                if (flag == 1) {
                    TipUtils.showToastRes(mContext, R.string.login_coach_success);
                    finish();
                } else {
                    TipUtils.showToast(mContext, message);
                }
            }
        });
    }

    @Override
    protected void updateButtons() {
        // The countdown takes precedence: while mCountDownFinished is false, the button stays off
        // even for a valid number.
        mBtnGetCode.setEnabled(mCountDownFinished && CommonUtils.isValidPhone(mEtMobile.getText().toString().trim()));
    }
}
