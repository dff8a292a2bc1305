/*
 * Collects a sign-up or consultation request (name, phone, SMS code, note, licence type) and
 * submits it as a SignupRequest built from the DetailRequest passed in the intent extra
 * detail_params. Requesting a code starts a 60-second countdown that locks the phone field and
 * code button. The countdown and locks are undone when the timer finishes, when the code send
 * reports status 3, or when the submit fails. The car type is picked in a dialog whose RadioGroup
 * is kept in carTypeChoice, and getChoiceCarType reads that group both on dialog confirm and at
 * submit time. A successful submit logs a statistics event by detail type, shows a toast and
 * closes the activity.
 */
package com.quameto.ui.activitys;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils;
import com.quameto.common.Logger;
import com.quameto.common.NetworkUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.common.request.DetailRequest;
import com.quameto.common.request.SignupRequest;
import com.quameto.common.account.AccountManager;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.zgz.R;

/**
 * 报名页面
 * 
 */
public class ApplyActivity extends BaseActivity {
    public static final String TAG = ApplyActivity.class.getSimpleName();
 // 获取验证码按钮的倒计时
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        // Ticks once a second. For example, at 42350 ms left, integer division gives 42, so the
        // button shows 42 followed by the retry text.
        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_code.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // After the full 60 seconds, the phone field and button are unlocked so another code
            // can be requested.
            user_phone.setEnabled(true);
            btn_get_code.setEnabled(true);
            btn_get_code.setText(R.string.login_message_identification_code);
        }
    };
    // detail页面传入的参数
    private DetailRequest detailParams;
    private SignupRequest applyParams;
    private EditText et_code, user_phone;
    private RadioGroup btn_choiceIntent, carTypeChoice;
    private TextView carName;
    private final int REQUEST_CARTYPE_CODE = 1;
    private Button btn_get_code;

    @Override
    protected void afterOnCreate() {
        // finishUpdate later reads detailParams.detailType, so this extra must be present in the
        // launching intent.
        detailParams = (DetailRequest) getIntent().getSerializableExtra("detail_params");
        // The request object is created once and reused; commitApplyInfo fills in its user fields
        // just before each submit.
        applyParams = new SignupRequest(getApplicationContext(), detailParams);
        initViews();
    }

    @Override
    protected String getSubTitle() {
        return "报名";
    }

    public void initViews() {
        btn_choiceIntent = (RadioGroup) this.findViewById(R.id.choice_intent);
        carName = (TextView) this.findViewById(R.id.car_type_text);
        user_phone = (EditText) this.findViewById(R.id.user_phone);
        et_code = (EditText) this.findViewById(R.id.et_code);
        user_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // btn_get_code is assigned only after this watcher is registered, which works
                // because the watcher runs only on later text changes. The button is enabled only
                // while the trimmed text passes isMobileNumber.
                btn_get_code.setEnabled(CommonUtils.isMobileNumber(user_phone.getText().toString().trim()));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_get_code = (Button) this.findViewById(R.id.btn_get_code);
        // Only this button is routed through onClick to getCode; the car type text and the commit
        // button are handled by btnOnClick.
        btn_get_code.setOnClickListener(this);
    }

	@Override
	protected int getContentResId() {
		return R.layout.activity_apply;
	}

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks stop updating the button after the activity is torn
        // down.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                getCode();
                break;
        }
    }

    /**
     * Handles the car type text and the commit button; any other id only logs an error.
     */
    public void btnOnClick(View v) {
        switch (v.getId()) {
            case R.id.car_type_text:// 车型
                choiceCarType();
                break;
            case R.id.btn_commit:// 提交报名信息
                commitApplyInfo();
                break;
            default:
                Logger.error(TAG, "请添加点击事件!");
                break;
        }

    }

    private void getCode() {
        final String phone = user_phone.getText().toString().trim();
        // The checks run in order, network first and then phone format, and a code is requested
        // only when both pass.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.network_disable);
        } else if (!CommonUtils.isMobileNumber(phone)) {
            TipUtils.showToastRes(mContext, R.string.login_phone_iscorrect);
        } else {
            // The countdown and locked inputs start before the request returns, so the failure
            // branch below has to undo them.
            mCountDownTimer.start();
            user_phone.setEnabled(false);
            btn_get_code.setEnabled(false);
            // The purpose string baoming is handed to the code sender as is.
            AccountManager.getInstance(mContext).sendVerificationCode(phone, "baoming", new BaseLoginManager.LoginCallback() {
                @Override
                public void loginCompleted(int status, String message) {
                    // Status 1 only shows a success toast and status 3 reverts the countdown and
                    // shows the server message; any other status leaves the countdown running.
                    switch (status) {
                        case 1:
                            TipUtils.showToastRes(mContext,R.string.login_code_success);
                            break;
                        case 3:
                            mCountDownTimer.cancel();
                            user_phone.setEnabled(true);
                            btn_get_code.setText(R.string.login_message_identification_code);
                            btn_get_code.setEnabled(true);
                            TipUtils.showToast(mContext,message);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Any checked id other than type_baoming, including no selection (-1), counts as a
     * consultation.
     */
    private String getChoiceApplyType() {
        int choice = btn_choiceIntent.getCheckedRadioButtonId();
        if (choice == R.id.type_baoming) {
            return "报名";
        } else {
            return "咨询";
        }
    }

    /**
     * Falls back to the type1 string when the dialog was never opened (carTypeChoice is null) or
     * when neither car_type2 nor car_type3 is checked.
     */
    private String getChoiceCarType() {
        String carType = this.getResources().getString(R.string.baoming_car_type1);
        if (this.carTypeChoice != null) {
            switch (this.carTypeChoice.getCheckedRadioButtonId()) {
                case R.id.car_type2:
                    carType = this.getResources().getString(R.string.baoming_car_type2);
                    break;
                case R.id.car_type3:
                    carType = this.getResources().getString(R.string.baoming_car_type4);
                    break;
            }
        }
        // Strips a trailing parenthesised part: A1(x) becomes A1, and because .* is greedy,
        // A(x)B(y) becomes A.
        return carType.replaceAll("\\(.*\\)$", "");
    }

    private void commitApplyInfo() {
        // The local user_phone shadows the EditText field of the same name, which is why the error
        // callbacks write ApplyActivity.this.user_phone.
        String user_name = ((TextView) ApplyActivity.this.findViewById(R.id.user_name)).getText().toString().trim();
        String user_phone = ((TextView) ApplyActivity.this.findViewById(R.id.user_phone)).getText().toString().trim();
        String user_note = ((TextView) ApplyActivity.this.findViewById(R.id.user_note)).getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // Validation stops at the first failure and shows one toast; the code only has to be
        // non-empty and at least 4 characters long.
        if(!CommonUtils.isShortName(user_name)){
            TipUtils.showToast(ApplyActivity.this, "请填写正确的姓名");
        }else if (!CommonUtils.isMobileNumber(user_phone)) {
            TipUtils.showToast(ApplyActivity.this, "请填写正确的手机号");
        } else if (TextUtils.isEmpty(code) || code.length() < 4) {
            TipUtils.showToast(ApplyActivity.this, "请填写正确的验证码");
        } else {
            applyParams.setName(user_name);
            applyParams.setTelephone(user_phone);
            applyParams.setCode(code);
            // Sort and licence type are recomputed from the current radio selections at submit
            // time.
            applyParams.setSort(getChoiceApplyType());
            applyParams.setLicenseType(getChoiceCarType());
            applyParams.setRemark(user_note);
            // An anonymous SimpleNetworkModel parses the response as ApiBase and reports through
            // the ResultCallback below.
            new SimpleNetworkModel<ApiBase, SignupRequest>(this) {

                @Override
                protected Class getModelClass() {
                    return ApiBase.class;
                }
            }.load(applyParams, new DataLoader.ResultCallback() {
                @Override
                public void finishUpdate(Object result) {
                    // The event name depends on detailType (jx, jl or pl) and on sign-up versus
                    // consultation; any other detail type logs no event.
                    switch (detailParams.detailType) {
                        case "jx":
                            if (getChoiceApplyType().equals("报名")) {
                                writeToStatistical("SchoolDetial_baoming_baomingtijiao", true);
                            } else {
                                writeToStatistical("SchoolDetial_baoming_zixuntijiao", true);
                            }
                            break;
                        case "jl":
                            if (getChoiceApplyType().equals("报名")) {
                                writeToStatistical("JiaolianDetial_baoming_baomingtijiao", true);
                            } else {
                                writeToStatistical("JiaolianDetial_baoming_zixuntijiao", true);
                            }
                            break;
                        case "pl":
                            if (getChoiceApplyType().equals("报名")) {
                                writeToStatistical("PeilianDetial_baoming_baomingtijiao", true);
                            } else {
                                writeToStatistical("PeilianDetial_baoming_zixuntijiao", true);
                            }
                            break;
                    }
                    Logger.debug(TAG, "result:" + result.toString());
                    if (getChoiceApplyType().equals("报名")) {
                        TipUtils.showToast(ApplyActivity.this, "报名成功");
                    } else {
                        TipUtils.showToast(ApplyActivity.this, "咨询成功");
                    }
                    // Finishing leads to onDestroy, which cancels any countdown still running.
                    ApplyActivity.this.finish();
                }

                @Override
                public void onError(String error) {
                    // Both error paths unlock the phone field and code button so the user can
                    // request a new code and retry.
                    mCountDownTimer.cancel();
                    ApplyActivity.this.user_phone.setEnabled(true);
                    btn_get_code.setText(R.string.login_message_identification_code);
                    btn_get_code.setEnabled(true);

                    TipUtils.showToast(ApplyActivity.this, error);
                    Logger.debug(TAG, "error:" + error);
                }

                @Override
                public void onError(VolleyError error) {
                    mCountDownTimer.cancel();
                    ApplyActivity.this.user_phone.setEnabled(true);
                    btn_get_code.setText(R.string.login_message_identification_code);
                    btn_get_code.setEnabled(true);
                    // Only a null message or the message 0x01 produces the network toast; other
                    // Volley errors are only logged.
                    if (error.getMessage() == null || error.getMessage().equals("0x01")) {
                        TipUtils.showToast(ApplyActivity.this, "当前网络不可用，请您设置网络连接");
                    }

                    Logger.debug(TAG, "errorMsg:" + error.getMessage());
                }
            });
        }

    }

    private void choiceCarType() {
        // 车型选择
        final ConfirmDialog dialog = new ConfirmDialog(ApplyActivity.this, true);
        View inflate = View.inflate(ApplyActivity.this, R.layout.dialog_choose_cartype, null);
        // Each dialog opening replaces carTypeChoice with the new dialog's group, so later reads
        // see the latest dialog's selection.
        carTypeChoice = (RadioGroup) inflate.findViewById(R.id.car_type_choice);
        TextView mTv_ok = (TextView) inflate.findViewById(R.id.tv_car_type_ok);
        TextView mTv_cancel = (TextView) inflate.findViewById(R.id.tv_car_type_cancel);
        mTv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carName.setText(getChoiceCarType());
                dialog.dismiss();
            }
        });
        mTv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog's own bottom buttons are hidden because the inflated layout provides its own
        // confirm and cancel.
        dialog.getView().findViewById(R.id.bottom_button).setVisibility(View.GONE);
        dialog.setContentView(inflate);
        dialog.setTitle("选择车型");
        dialog.show();
    }

}
