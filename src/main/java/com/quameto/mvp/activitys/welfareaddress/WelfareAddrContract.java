/*
 * Links the welfare-address presenter with the callbacks its view receives after a load, a submit
 * or an error message.
 */
package com.quameto.mvp.activitys.welfareaddress;

import com.quameto.mvp.BaseView;
import com.quameto.mvp.model.bean.WelfareAddr;

public interface WelfareAddrContract {
    interface Presenter {

    }

    interface View2 extends BaseView<Presenter> {


        void onGetSuccess(WelfareAddr addr);

        void onSubmitSuccess();

        void onShowToast(String msg);
    }
}
