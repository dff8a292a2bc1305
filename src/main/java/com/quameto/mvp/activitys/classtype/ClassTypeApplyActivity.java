/*
 * Checks the form, asks the presenter to send the SMS code and the sign-up, and reacts to its
 * callbacks. A 60-second CountDownTimer locks the code button and the phone field. onSmsCodeFail
 * unlocks them; it runs when the timer ends, when a send fails and when a submit fails. On success
 * the form is replaced in place by a summary built from the form fields and the intent's
 * DetailRequest.
 */
package com.quameto.mvp.activitys.classtype;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils;
import com.quameto.common.request.DetailRequest;
import com.quameto.common.request.RequestFactory;
import com.quameto.common.request.SignupRequest;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetActivity;
import com.quameto.mvp.model.bean.ApplySuccess;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.ActivityApplySuccessBinding;
import com.quameto.zgz.binding.ActivityClassTypeApplyBinding;

/**
 * Sign-up form for a school's class type (route "tosignup"; ClassTypeDetailActivity's apply
 * button, extra extparam = the class type's DetailRequest): name, phone with its SMS code and
 * sign-up or enquiry, sent to the school (detail/{jxid}/signup/add with the class id). After a
 * successful submit the page shows what was sent (activity_apply_success).
 */
public class ClassTypeApplyActivity extends BaseNetActivity implements ApplyContract.ApplyView {

    private ActivityClassTypeApplyBinding binding;
    private DetailRequest info;
    private ApplyPresenterImpl presenter;

    /**
     * 60 s in 1 s ticks; the button shows the seconds left, e.g. 42000 ms left shows "42秒后重试".
     */
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            binding.btnGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            onSmsCodeFail();
        }
    };

    @Override
    protected View getChildView(int layoutResID) {
        View childView = super.getChildView(layoutResID);
        // The binding comes from the child view; afterOnCreate, onClick and the timer all use it.
        binding = ActivityClassTypeApplyBinding.bind(childView);
        return childView;
    }

    @Override
    protected void afterOnCreate() {
        // The DetailRequest from the intent supplies the school, class and prices used in submit
        // and onSuccess.
        info = (DetailRequest) ActionRouter.parseIntent(getIntent());
        binding.setInfo(info);
        binding.executePendingBindings();
        presenter = new ApplyPresenterImpl(this, getStateView(), this);
        binding.btnGetCode.setOnClickListener(this);
        binding.flSubmit.setOnClickListener(this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_class_type_apply;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.route_title_class_type_apply);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnGetCode) {
            String phone = binding.etUserPhone.getText().toString().trim();
            // An invalid number only shows a toast; nothing is locked and the timer does not
            // start.
            if (!CommonUtils.isMobileNumber(phone)) {
                TipUtils.showToastRes(mContext, R.string.login_phone_iscorrect);
                return;
            }
            // Locking the phone field keeps the number from being changed while the code is
            // counting down.
            binding.btnGetCode.setEnabled(false);
            binding.etUserPhone.setEnabled(false);
            timer.start();
            presenter.sendSmsCode(phone);
        } else if (v == binding.flSubmit) {
            submit();
        } else {
            super.onClick(v);
        }
    }

    private String purpose() {
        // Any choice other than type_zixun, including none, counts as a sign-up. The same value is
        // used again in the success summary.
        return binding.choiceIntent.getCheckedRadioButtonId() == R.id.type_zixun ? "咨询" : "报名";
    }

    private void submit() {
        String name = binding.etUserName.getText().toString().trim();
        String phone = binding.etUserPhone.getText().toString().trim();
        String code = binding.etCode.getText().toString().trim();
        // Checked in order, with one toast per failure: name, then phone, then a code of at least
        // 4 characters.
        if (!CommonUtils.isShortName(name)) {
            TipUtils.showToast(mContext, "请填写正确的姓名");
        } else if (!CommonUtils.isMobileNumber(phone)) {
            TipUtils.showToast(mContext, "请填写正确的手机号");
        } else if (code.length() < 4) {
            TipUtils.showToast(mContext, "请填写正确的验证码");
        } else {
            SignupRequest request = new SignupRequest(mContext,
                    RequestFactory.createDetailRequest(Long.parseLong(info.jxid), "jx"));
            request.setName(name);
            request.setTelephone(phone);
            request.setCode(code);
            request.setSort(purpose());
            request.setLicenseType(info.carType);
            request.setClassId(info.infoid);
            // A class type other than 0 is sent as an activity.
            request.setActivity(info.type != 0);
            presenter.submit(request);
        }
    }

    @Override
    public void setPresenter(ApplyContract.ApplyPresenter presenter) {
    }

    @Override
    public void onSuccess() {
        // Stops the countdown so that a later tick cannot write to the button of a form that is
        // gone.
        timer.cancel();
        ApplySuccess applied = new ApplySuccess();
        // The fields are read before the views are removed below.
        applied.name = binding.etUserName.getText().toString().trim();
        applied.phone = binding.etUserPhone.getText().toString().trim();
        applied.school = info.jxname;
        applied.classtype = info.classType;
        applied.cartype = info.carType;
        // The discounted price is shown if there is one, otherwise the normal price.
        applied.money = TextUtils.isEmpty(info.yhuiprice) ? info.nomalprice : info.yhuiprice;
        applied.purpose = purpose();
        ViewGroup root = (ViewGroup) binding.getRoot();
        ActivityApplySuccessBinding success = ActivityApplySuccessBinding.bind(
                getLayoutInflater().inflate(R.layout.activity_apply_success, root, false));
        success.setApplySuccess(applied);
        success.executePendingBindings();
        root.removeAllViews();
        root.addView(success.getRoot());
    }

    @Override
    public void onSubmitFail() {
        // Unlocks the phone field and the code button, so a new code can be requested after a
        // failed submit.
        onSmsCodeFail();
    }

    @Override
    public void onSmsCodeFail() {
        timer.cancel();
        binding.etUserPhone.setEnabled(true);
        binding.btnGetCode.setEnabled(true);
        binding.btnGetCode.setText(R.string.login_message_identification_code);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it cannot run callbacks on a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }
}
