/*
 * Declares the apply screen's view callbacks for submit success, submit failure and SMS code
 * failure, plus the presenter's submit entry point.
 */
package com.quameto.mvp.activitys.classtype;

import com.quameto.common.request.SignupRequest;
import com.quameto.mvp.BaseView;

public interface ApplyContract {

    public static interface ApplyView extends BaseView<ApplyPresenter> {

        void onSuccess();
        void onSubmitFail();
        void onSmsCodeFail();


    }

    public static interface ApplyPresenter {

        void submit(SignupRequest request);

    }

}
