/*
 * Lets the user bind a new mobile number by entering it, requesting a verification code, and
 * submitting the number and code as an "updateMobile" signed request. The content view is inflated
 * once in the constructor, and showDialog wraps it in a fresh Dialog on each call. After a code
 * request, a 60-second countdown blocks another request; the countdown is cancelled when the code
 * request fails, when the submit fails, or when the dialog closes. On server code 0 the dialog
 * closes and PhoneBoundListener receives the new number. Both requests first check the network,
 * the number format, and that the number is not the one already saved.
 */
package com.quameto.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.NetworkUtils;
import com.quameto.common.ParamSigner;
import com.quameto.common.account.AccountManager;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.common.data.request.user.SignedRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil.ResultCallback;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneDialog implements View.OnClickListener {
    private Context context;
    private EditText phoneInput;
    private EditText authCodeInput;
    private Button getCodeButton;
    /**
     * Counts down 60 s in 1 s ticks. Each tick shows the seconds left on the button; when it
     * finishes, the button and the phone field are unlocked again.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onFinish() {
            getCodeButton.setText(R.string.login_message_identification_code);
            getCodeButton.setEnabled(true);
            phoneInput.setEnabled(true);
        }

        @Override
        public void onTick(long time) {
            // The remaining milliseconds are divided down to whole seconds, so 59400 shows as 59.
            getCodeButton.setText(time / 1000 + "秒后重新获取");
        }
    };

    private Dialog dialog;
    private View view;
    private PhoneBoundListener listener;
    private FrameLayout confirmLayout;
    private TextView confirmText;
    private ContentLoadingProgressBar progressBar;

    public void setListener(PhoneBoundListener listener) {
        this.listener = listener;
    }

    public BindPhoneDialog(Context ctx) {
        this.context = ctx;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_phone, null);
        initViews(view);
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        authCodeInput = (EditText) view.findViewById(R.id.et_auth_code);
        phoneInput = (EditText) view.findViewById(R.id.et_phone);
        getCodeButton = (Button) view.findViewById(R.id.btn_get_code);
        confirmLayout = (FrameLayout) view.findViewById(R.id.fl_confirm);
        confirmText=(TextView) view.findViewById(R.id.tv_confirm);
        progressBar=(ContentLoadingProgressBar) view.findViewById(R.id.progressbar);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF61A83E, PorterDuff.Mode.MULTIPLY);
        getCodeButton.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                updateGetCodeState();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * 根据手机号是否合法更新获取验证码按钮
     */
    private void updateGetCodeState() {
        String phone = phoneInput.getText().toString();
        // Numbers that fail the format check disable the code button.
        if (!CommonUtils.isMobileNumber(phone)) {
            getCodeButton.setEnabled(false);
        } else if (phone.length() == 11) {
            // Blocks a code request for the number already stored for this user and tells the user
            // so.
            if (phone.equals(UserPrefs.getMobile(context))) {
                getCodeButton.setEnabled(false);
                TipUtils.showToast(context, "该号码已绑定");
            } else {
                getCodeButton.setEnabled(true);
            }
        }
    }

    public void showDialog() {
        // The context must be an Activity; the cast throws otherwise.
        Activity activity = (Activity) context;
        // No dialog is created over an Activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(context, R.style.dialog_choice_face);
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The same view is reused on every show, and a View can have only one parent, so it is
        // detached from the previous dialog's window first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width leaves 32 dp in total around the dialog. For example, a 1080 px screen at
        // density 3 gives 1080 - 96 = 984 px.
        p.width = AppVersionHelper.getScreenWidth(activity) - CommonUtils2.dpToPx(context, 32);
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.fl_confirm:
                // The event is logged before any validation, so every tap on confirm is counted.
                StatisticsLogger.logEventByKey("PhoneNumber_Confirm");
                submitBinding();
                break;
            default:
                break;
        }
    }

    private void submitBinding() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            TipUtils.showToastRes(context, R.string.network_disable);
            return;
        }

        final String phone = phoneInput.getText().toString();
        if (!CommonUtils.isMobileNumber(phone)) {
            TipUtils.showToast(context, "请输入正确的手机号码！");
            return;
        }
        if (phone.equals(UserPrefs.getMobile(context))) {
            TipUtils.showToast(context, "该号码已绑定!");
            return;
        }

        final String code = authCodeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            TipUtils.showToast(context, "验证码不能为空！");
            return;
        }
        // Locks every input until a response calls hideLoading or dismiss.
        showLoading();
        SignedRequest request = new SignedRequest("updateMobile") {

            @Override
            @SuppressWarnings("unchecked")
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("code", code);
                // The parameter map goes through ParamSigner.sign, and whatever map it returns is
                // what gets sent.
                params.put("userid", UserPrefs.getLoginId(context));

                return ParamSigner.sign(params);
            }
        };
        
        DatabaseManager.getInstance(context).requestModel(request , ApiBase.class, new ResultCallback() {
            @Override
            public void onSuccess(Object paramT) {
                ApiBase base = (ApiBase) paramT;
                // A null body is routed to onFail so the inputs are unlocked and a message is
                // shown.
                if (base == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }
                // On success the dialog closes without hideLoading, because its views leave the
                // screen.
                if (base.getCode() == 0) {
                    dismiss();
                    TipUtils.showToast(context, "验证成功！");
                    if (null != listener) {
                        listener.onBound(phone);
                    }
                } else {
                    // Code 996 stores the login type "phone" and closes the dialog, then still
                    // resets the button and shows the server message below.
                    if(base.getCode() == 996){
                        UserPrefs.setLoginType(context, "phone");
                        dismiss();
                    }
                    // Stops the countdown so the user can ask for a fresh code right away;
                    // hideLoading re-enables the button.
                    timer.cancel();
                    getCodeButton.setText(R.string.login_message_identification_code);
                    hideLoading();
                    TipUtils.showToast(context, base.getMsg());
                }
            }
            
            @Override
            public void onFail(VolleyError error) {
                timer.cancel();
                getCodeButton.setText(R.string.login_message_identification_code);
                hideLoading();
                // Shows the error's own message when it has one, otherwise the generic network
                // message.
                if (null != error && !TextUtils.isEmpty(error.getMessage())) {
                    TipUtils.showToast(context, error.getMessage());
                } else {
                    TipUtils.showToastRes(context, R.string.network_disable);
                }
            }
            
        });
    }

    /**
     * Hides the confirm label and shows the spinner in its place while the request runs.
     */
    private void showLoading() {
        phoneInput.setEnabled(false);
        authCodeInput.setEnabled(false);
        getCodeButton.setEnabled(false);
        confirmLayout.setEnabled(false);
        
        confirmText.setVisibility(View.GONE);
        progressBar.show();
    }

    private void hideLoading() {
        phoneInput.setEnabled(true);
        authCodeInput.setEnabled(true);
        getCodeButton.setEnabled(true);
        confirmLayout.setEnabled(true);
        
        confirmText.setVisibility(View.VISIBLE);
        progressBar.hide();
    }

    private void getCode() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            TipUtils.showToastRes(context, R.string.network_disable);
            return;
        }

        String phone = phoneInput.getText().toString();
        if (!CommonUtils.isMobileNumber(phone)) {
            TipUtils.showToast(context, "请输入正确的手机号码！");
            return;
        }
        if (phone.equals(UserPrefs.getMobile(context))) {
            TipUtils.showToast(context, "该号码已绑定!");
            return;
        }

        // The number is frozen while a code is pending, so the code cannot be requested for one
        // number and submitted with another.
        phoneInput.setEnabled(false);
        getCodeButton.setEnabled(false);
        // The countdown starts before the request answers; only a code-3 reply cancels it early.
        timer.start();

        AccountManager.getInstance(context).resetPassword(phone, "validate", new BaseLoginManager.LoginCallback() {
            @Override
            public void loginCompleted(int code, String msg) {
                // Code 1 keeps the countdown running. Code 3 unlocks the inputs, cancels the
                // countdown, and shows the message. Any other code does nothing, so the countdown
                // simply runs out.
                switch (code) {
                    case 1:
                        TipUtils.showToastRes(context, R.string.login_code_success);
                        break;
                    case 3:
                        phoneInput.setEnabled(true);
                        getCodeButton.setText(R.string.login_message_identification_code);
                        getCodeButton.setEnabled(true);
                        timer.cancel();
                        TipUtils.showToast(context, msg);
                        break;
                }
            }
        });
    }

    public void dismiss() {
        // The keyboard is hidden while the input is still attached to the dialog's window, since
        // its window token is needed.
        hideKeyboard(authCodeInput);
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            // Cleared so a second dismiss call skips the dialog step; showDialog builds a new one
            // anyway.
            dialog = null;
        }
        // Cancelled whether or not the dialog was showing, so later ticks stop touching the views.
        timer.cancel();
    }

    private void hideKeyboard(final View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 手机号绑定成功
     * 
     */
    public interface PhoneBoundListener {
        /**
         * Receives the number exactly as it was submitted, after the server answered with code 0.
         */
        public void onBound(String newPhone);
    }
}
