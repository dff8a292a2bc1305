/*
 * Pairs a presenter that connects or logs out with a view that receives either an error text or
 * the connected user id.
 */
package com.quameto.mvp.activitys.rongyun;

import com.quameto.mvp.BaseView;

public interface RongYunContract {
    interface Presenter {
        /**
         * @param reset 是否重新获取
         */
        void connect(boolean reset);

        void logout();
    }

    interface View2 extends BaseView<RongYunContract.Presenter> {

        void showError(String tip);

        void onSucess(String userId);
    }

}
