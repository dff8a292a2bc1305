/*
 * Drives a login screen with two modes that share one phone field and one second field: an
 * SMS-code mode and a password mode. Two radio buttons switch between them, rewriting the second
 * field's hint and input type and showing or hiding the helper buttons. One text watcher
 * recomputes which buttons are enabled from the mode, the phone text and whether the 60-second
 * resend countdown has run out. Phone, WeChat and QQ logins all go through AccountManager with
 * this activity as the callback. On flag 1 a user request is posted, and the screen finishes with
 * result 1001 only when the reply's error code is "0".
 */
package com.quameto.ui.activitys.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.SuperBaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.api.ApiServerInfo;
import com.quameto.common.CommonUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.common.request.RequestFactory;
import com.quameto.common.data.request.user.SaveUserRequest;
import com.quameto.common.account.AccountManager;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;
import com.quameto.ui.activitys.ArgeeMentActivity;
import com.quameto.ui.activitys.account.coach.CoachRegisterActivity;
import com.quameto.ui.activitys.validate.ValidateCode;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends SuperBaseActivity implements View.OnClickListener, BaseLoginManager.LoginCallback {
    /**
     * Values for mState; the default STATE_CODE matches rbOne being checked at startup.
     */
    private static final int STATE_CODE = 1;
    private static final int STATE_PASSWORD = 2;
    /**
     * Request code for the recovery screen opened from the forget button; onActivityResult closes
     * this screen when that screen returns RESULT_OK.
     */
    private static final int REQUEST_CODE_CHANGE_PASSWORD = 100;//跳找回功能

    private Context mContext = this;

    private TextView mBtnGetCode;//获取验证吗

    private EditText mEtCode;

    private EditText mEtPhone;

    /**
     * False from the moment an SMS request is sent until the countdown's onFinish;
     * setButtonClickable enables the get-code button only while this is true, which blocks resends
     * for the 60 seconds.
     */
    private boolean mCountDownFinished;

    private View mBtnForget;

    private TextView tv_agree;

    private Button mLoginPhone;

    /**
     * Picks the branch taken by setButtonClickable and getPhoneAndCode; only the rbOne and rbTwo
     * clicks change it.
     */
    private int mState = STATE_CODE;

    private View mImgLeft;//选中状态标记

    private View mBtnPasswordSelector;//选择密码输入方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        StatisticsLogger.logObjectEvent(this, "Login_PV", false);

        findViewById(R.id.ll_agree).setVisibility(View.VISIBLE);
        mBtnGetCode = (TextView) findViewById(R.id.btn_get_code);
        // Stays disabled until the watcher sees a valid phone number.
        mBtnGetCode.setEnabled(false);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtPhone = (EditText) findViewById(R.id.et_mobile);
        mBtnForget = findViewById(R.id.btn_forget);
        mBtnForget.setOnClickListener(this);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);
        findViewById(R.id.roach_sing_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CoachRegisterActivity.class));
            }
        });

        mImgLeft = findViewById(R.id.login_password_left);
        mLoginPhone = (Button) findViewById(R.id.btn_login_phone);
        mLoginPhone.setEnabled(false);
        // Both fields share one watcher, so editing either one re-evaluates the enabled state of
        // both buttons.
        mEtCode.addTextChangedListener(textWatcher);
        mEtPhone.addTextChangedListener(textWatcher);

        mBtnPasswordSelector = findViewById(R.id.btn_password_selector);
        mBtnPasswordSelector.setOnClickListener(this);
        findViewById(R.id.btn_login_wx).setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        mLoginPhone.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        // Must be true before the first watcher callback, or the get-code button could never be
        // enabled before any code was sent.
        mCountDownFinished = true;
        findViewById(R.id.rl_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the keyboard before closing so it does not stay open over the previous
                // screen.
                hideSoftKeyBoard();
                finish();
            }
        });
        RadioButton radioButtonOne = (RadioButton) findViewById(R.id.rbOne);
        radioButtonOne.setChecked(true);//  设置第一个为默认选择
        RadioButton radioButtonTwo = (RadioButton) findViewById(R.id.rbTwo);
        radioButtonOne.setText(getString(R.string.login_title_phone));
        radioButtonTwo.setText(getString(R.string.login_title_password));
        findViewById(R.id.rbOne).setOnClickListener(this);
        findViewById(R.id.rbTwo).setOnClickListener(this);
        // Runs the rbOne branch of onClick, which puts the second field into code mode and clears
        // it; it must come after the listeners above are registered.
        findViewById(R.id.rbOne).performClick();

    }

    private void writeToStatistical(String msg, boolean counted) {
        StatisticsLogger.logObjectEvent(this, msg, counted);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                sendMMS();
                writeToStatistical("Login_huoquyanzhengma", false);
                break;
            case R.id.btn_login_qq:
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    TipUtils.showToastRes(mContext, R.string.network_disable);
                    return;
                }
                writeToStatistical("Login_QQ", false);
                // The QQ button passes 2 as the login kind with no data map; WeChat passes 1 and
                // the phone button passes 3 with a map; every result arrives in loginCompleted.
                AccountManager.getInstance(this).login(this, 2, null, this);
                break;
            case R.id.btn_login_wx:
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    TipUtils.showToastRes(mContext, R.string.network_disable);
                    return;
                }
                writeToStatistical("Login_wechat", false);
                AccountManager.getInstance(this).login(this, 1, null, this);
                break;
            case R.id.btn_login_phone:
                Map<String, String> info = getPhoneAndCode();
                // getPhoneAndCode has already shown a toast and returned null when any check
                // failed, so nothing is sent in that case.
                if (info != null && !info.isEmpty()) {
                    hideSoftKeyBoard();
                    AccountManager.getInstance(this).login(this, 3, info, this);
                }
                break;
            case R.id.btn_forget:
                Intent intent = new Intent(this, FindPasswordActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_PASSWORD);
                writeToStatistical("Login_zhaohuimima", false);
                break;
            case R.id.btn_password_selector:
                // Flips the toggle: when selected the field shows its text as a visible password,
                // otherwise it is masked; the cursor is then moved to the end of the existing
                // text.
                mBtnPasswordSelector.setSelected(!mBtnPasswordSelector.isSelected());
                if (mBtnPasswordSelector.isSelected()) {
                    mEtCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtCode.setSelection(mEtCode.getText().length());
                } else {
                    mEtCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtCode.setSelection(mEtCode.getText().length());
                }
                break;
            case R.id.tv_agree:
                startActivity(new Intent(this, ArgeeMentActivity.class));
                break;
            case R.id.rbOne:
                // Code mode clears the second field, hides the forget and show-password controls
                // and uses plain text input; clearing the text fires the watcher, so the buttons
                // are recomputed for the new mode.
                mBtnGetCode.setVisibility(View.VISIBLE);
                mEtCode.setHint(R.string.login_hint_code);
                mState = STATE_CODE;
                mEtCode.setText("");
                mBtnForget.setVisibility(View.GONE);
                mBtnPasswordSelector.setVisibility(View.GONE);
                mEtCode.setInputType(InputType.TYPE_CLASS_TEXT);
                mImgLeft.setSelected(false);
                break;
            case R.id.rbTwo:
                // Password mode always starts masked, and the selector is reset to unselected so
                // the toggle matches.
                mState = STATE_PASSWORD;
                mBtnGetCode.setVisibility(View.GONE);
                mEtCode.setHint(R.string.login_find_pwd_hint_new);
                mEtCode.setText("");
                mBtnForget.setVisibility(View.VISIBLE);
                mBtnPasswordSelector.setVisibility(View.VISIBLE);
                mBtnPasswordSelector.setSelected(false);
                mEtCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mImgLeft.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Calls setButtonClickable from both onTextChanged and afterTextChanged, so it runs twice per
     * edit with the same inputs and the same result.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setButtonClickable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setButtonClickable();
        }
    };

    private void sendMMS() {
        // Checks the network, then requires exactly 11 characters in the phone field; a
        // 10-character entry shows the phone-incorrect toast and sends nothing.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.network_disable);
            return;
        }
        String mobile = mEtPhone.getText().toString();
        if (mobile.length() != 11) {
            TipUtils.showToastRes(this, R.string.login_phone_iscorrect);
            return;
        }
        // The countdown starts and the button is disabled before the request is made, so even a
        // failed request locks resending for 60 seconds.
        mCountDownFinished = false;
        setButtonClickable();
        mCountDownTimer.start();

        // The SMS code is requested through resetPassword with "login" as its second argument.
        AccountManager.getInstance(this).resetPassword(mobile, "login", new BaseLoginManager.LoginCallback() {

            @Override
            public void loginCompleted(int flag, String message) {
                // Only flags 1 and 3 produce a toast; any other flag is ignored here.
                switch (flag) {
                    case 1:
                        TipUtils.showToastRes(LoginActivity.this, R.string.login_code_success);
                        break;
                    case 3:
                        TipUtils.showToast(LoginActivity.this, message);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login that finished while this screen was in the background closes it as soon as it is
        // shown again.
        if (AccountManager.getInstance(this).isLoggedIn()) {
            finish();
        }
    }

    /**
     * 判断用户名密码合法
     */
    private Map<String, String> getPhoneAndCode() {
        // Checks run in order: phone validity, an empty second field, then network. Each failure
        // shows its own toast and leaves data null. An empty second field gets a password-empty or
        // code-empty message depending on mState.
        Map<String, String> data = null;
        String code = mEtCode.getText().toString();
        String phone = mEtPhone.getText().toString();
        if (phone == null || !CommonUtils.isValidPhone(phone)) {
            TipUtils.showToast(mContext, getResources().getString(R.string.login_phone_iscorrect));
        } else {
            if (TextUtils.isEmpty(code)) {
                // 密码登录
                if (mState == STATE_PASSWORD) {
                    TipUtils.showToast(mContext, getResources().getString(R.string.login_password_isempty));
                } else {
                    TipUtils.showToastRes(mContext, R.string.login_code_empty);
                }
            } else {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    TipUtils.showToastRes(mContext, R.string.network_disable);
                } else {
                    data = new HashMap<String, String>();
                    // Code mode sends the keys phone and code; password mode sends the phone as
                    // username and the field text as password.
                    switch (mState) {
                        case STATE_CODE:
                            data.put("phone", phone);
                            data.put("code", code);
                            writeToStatistical("Login_yanzhengdenglu", false);
                            break;
                        case STATE_PASSWORD:
                            writeToStatistical("Login_mimadenglu", false);
                            data.put("username", phone);
                            data.put("password", code);
                            break;
                    }
                }

            }
        }
        return data;
    }

    // 定义一个倒计时的内部类
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks every 1000 ms for 60000 ms; integer division truncates, so 59500 ms left shows
            // "59s" padded with spaces.
            mBtnGetCode.setText("   " + millisUntilFinished / 1000 + "s   ");
        }

        @Override
        public void onFinish() {
            // Allowing resends again and calling setButtonClickable re-enables the get-code button
            // if the phone is still valid.
            mCountDownFinished = true;
            mBtnGetCode.setText(R.string.login_message_identification_code);
            setButtonClickable();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its ticks stop updating views after the screen is destroyed.
        mCountDownTimer.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CHANGE_PASSWORD:

                if (resultCode == RESULT_OK) {
                    finish();
                }

                break;
        }
    }

    @Override
    public void loginCompleted(int flag, String message) {
        switch (flag) {
            case 1:
                // Flag 1 posts a SaveUserRequest through DatabaseManager, with the reply parsed
                // into ApiServerInfo.
                SaveUserRequest request = RequestFactory.createSurveyParam(mContext);
                DatabaseManager.getInstance(mContext).requestModel(request,ApiServerInfo.class,new VolleyUtil.ResultCallback() {
                    @Override
                    public void onSuccess(Object json) {
                        handleServerInfo((ApiServerInfo) json);
                    }

                    @Override
                    public void onFail(VolleyError volleyError) {
                        // Shows the network toast only when the error message equals "0x01"; any
                        // other failure is silent and the screen stays open.
                        if (volleyError != null && volleyError.getMessage() != null && volleyError.getMessage().equals("0x01")) {
                            TipUtils.showToastRes(mContext, R.string.network_disable);
                        }
                    }

                    public void handleServerInfo(ApiServerInfo info) {
                        // A null reply or any error code other than "0" returns silently without
                        // finishing.
                        if (info == null || info.errorCode == null || !info.errorCode.equals("0")) {
                            return;
                        }
                        TipUtils.showToastRes(mContext, R.string.login_success);
                        // Result code 1001 tells the launching screen that login and the follow-up
                        // request both succeeded.
                        setResult(1001);
                        finish();
                    }
                });
                break;
            case 3:
                TipUtils.showToast(mContext, message);
                break;
            case 2:
                // Flag 2 opens the recovery screen with the typed phone and type 2; unlike the
                // forget button (type 1), it is not started for a result, so onActivityResult does
                // not close this screen afterwards.
                Intent intent = new Intent(this, FindPasswordActivity.class);
                intent.putExtra("mobile", mEtPhone.getText().toString());
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    public void get58UID() {
    }

    /**
     * 弹验证码对话框
     */
    public void showValidateDialog() {
        // Builds a dialog that cannot be cancelled, so the only way to dismiss it is a correct
        // code. The typed text is trimmed and compared case-insensitively with ValidateCode's
        // current code.
        final Dialog validateDialog = new Dialog(mContext, R.style.dialogFullscreen);
        Window dialogWindow = validateDialog.getWindow();
        // Android requires window features to be requested before content is set, which happens
        // later via setContentView.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        validateDialog.setCancelable(false);
        final View mCodeView = LayoutInflater.from(this).inflate(R.layout.validator_dialog, null);
        final ImageView mCodeImg = (ImageView) mCodeView.findViewById(R.id.iv_code);
        final EditText mCodeInput = (EditText) mCodeView.findViewById(R.id.et_validate_code_input);
        SpannableString ss = new SpannableString(mContext.getString(R.string.validate_code_input_tips));
        // Applies a 12 dip text size to the whole hint string.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        ss.setSpan(sizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCodeInput.setHint(new SpannedString(ss));
        final Button mOkBtn = (Button) mCodeView.findViewById(R.id.btn_validate_submit);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCodeInput.getText().toString().trim().equalsIgnoreCase(ValidateCode.getInstance().getCode())) {
                    validateDialog.dismiss();
                } else {
                    // A wrong entry draws a new image, so the next attempt must match the new
                    // code.
                    TipUtils.showToast(mContext, getString(R.string.valicode_error));
                    mCodeImg.setImageBitmap(ValidateCode.getInstance().createBitmap());
                }
            }
        });
        mCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is enabled only when the input length equals ValidateCode's code length.
                mOkBtn.setEnabled(s.length() == ValidateCode.getInstance().getCodeLength());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCodeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCodeImg.setImageBitmap(ValidateCode.getInstance().createBitmap());
            }
        });
        // The size is passed to ValidateCode before createBitmap so the image is drawn at those
        // dimensions.
        ValidateCode.getInstance().setHeight(mCodeImg.getMeasuredHeight());
        ValidateCode.getInstance().setWidth(mCodeImg.getMeasuredWidth());
        mCodeImg.setImageBitmap(ValidateCode.getInstance().createBitmap());
        validateDialog.setContentView(mCodeView);
        validateDialog.show();
    }

    private void setButtonClickable() {
        String code = mEtCode.getText().toString();
        String phone = mEtPhone.getText().toString();
        switch (mState) {
            case STATE_CODE:
                // In code mode a valid phone lets the get-code button follow the countdown flag;
                // login needs at least 4 characters in the second field, so 3 characters keeps it
                // disabled.
                if (CommonUtils.isValidPhone(phone)) {
                    mBtnGetCode.setEnabled(mCountDownFinished);
                    mLoginPhone.setEnabled(code.length() < 4 ? false : true);
                } else {
                    mBtnGetCode.setEnabled(false);
                }

                break;
            case STATE_PASSWORD:
                // 密码符合
                if (CommonUtils.isValidPhone(phone) && CommonUtils.isValidPassword(code) && code.length() >= 4) {
                    mBtnGetCode.setEnabled(mCountDownFinished);
                    mLoginPhone.setEnabled(true);
                } else {
                    mBtnGetCode.setEnabled(false);
                    mLoginPhone.setEnabled(false);
                }
                break;
        }

    }

    private void hideSoftKeyBoard() {
        // Hides the keyboard using each field's window token, whichever field held focus.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtCode.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
    }

}
