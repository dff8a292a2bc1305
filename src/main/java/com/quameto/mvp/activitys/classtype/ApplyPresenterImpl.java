/*
 * Sends a signup request and a verification SMS for the apply screen and reports the results to
 * ApplyView. submit first checks connectivity, then runs the request through the inherited execute
 * with a model bound to ApiBase. Success becomes onSuccess, and errors become onSubmitFail plus
 * the server message. sendSmsCode checks the number locally before asking AccountManager to send a
 * code, and maps its result codes to toasts or onSmsCodeFail.
 */
package com.quameto.mvp.activitys.classtype;

import android.content.Context;
import android.text.TextUtils;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.common.request.SignupRequest;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.NetworkRequestModel;
import com.quameto.zgz.R;

public class ApplyPresenterImpl extends BaseNetPresenter implements ApplyContract.ApplyPresenter {

    private ApplyContract.ApplyView view;
    private Context context;

    public ApplyPresenterImpl(Context context, BaseNetContract.View2 baseView, ApplyContract.ApplyView view) {
        super(context, baseView);
        this.context = context;
        this.view = view;
    }

    @Override
    public void submit(SignupRequest request) {
        // With no connection the request is never sent and the view gets no callback, only a
        // toast.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            TipUtils.showToastRes(this.context, R.string.network_disable);
        } else {
            this.execute(new NetworkRequestModel<SignupRequest, Object>(context) {
                @Override
                protected Class getApiClass() {
                    return ApiBase.class;
                }
            }, request, new BaseNetPresenter.Callback<Object>() {

                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    view.onSuccess();
                }

                @Override
                public void onError(String message) {
                    super.onSuccess(null);
                    view.onSubmitFail();
                    // An empty or null server message shows no toast; the view callback has
                    // already fired.
                    if (!TextUtils.isEmpty(message)) {
                        TipUtils.showToast(context, message);
                    }
                }
            });
        }

    }

    public void sendSmsCode(String phone) {
        // A null, empty or non-mobile number is dropped silently, with no toast and no callback.
        if(!TextUtils.isEmpty(phone)&& CommonUtils.isMobileNumber(phone)){
            AccountManager.getInstance(context).sendVerificationCode(phone, "baoming" , new BaseLoginManager.LoginCallback() {
                @Override
                public void loginCompleted(int code, String message) {
                    // Code 1 means the code was sent. Code 3 means it failed, and the network
                    // message is shown when the server gave none. Any other code is ignored.
                    switch(code) {
                        case 1:
                            TipUtils.showToastRes(context, R.string.login_code_success);
                            return;
                        case 3:
                            view.onSmsCodeFail();
                            if (TextUtils.isEmpty(message)) {
                                TipUtils.showToastRes(context, R.string.network_disable);
                                return;
                            }
                            TipUtils.showToast(context, message);

                        default:
                            return;
                    }
                }
            });

        }
    }
}
