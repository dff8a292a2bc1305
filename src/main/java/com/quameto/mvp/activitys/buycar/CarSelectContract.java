/*
 * Declares the car-select presenter, which loads more results and handles item clicks and
 * ask-price clicks by item and position, and its view, which shows results, filters, toasts and a
 * failed load-more.
 */
package com.quameto.mvp.activitys.buycar;

import com.quameto.bean.buycar.CarSelectBean;
import com.quameto.bean.buycar.CarSimpleInfo;
import com.quameto.bean.buycar.DefaultCarFilterBean;
import com.quameto.mvp.BaseView;

/**
 * Car select contract
 */
public interface CarSelectContract {
    interface CarSelectPresenter {

        void loadMore();

        void onAskPriceClick(CarSelectBean item, int position);
        void onItemClick(CarSelectBean item, int position);
    }

    interface CarSelectView extends BaseView<CarSelectPresenter> {
        void showCarSelectList(CarSimpleInfo carSimpleInfo);

        void loadMoreDataFail();

        void showCarSelectFilters(DefaultCarFilterBean data);

        void showToast(String msg);
    }
}
