/*
 * Contract for the car model list: the presenter loads models by series id and handles the ask
 * action, and the view shows sorted groups, toggles the empty state and opens a web address.
 */
package com.quameto.mvp.activitys.buycar;

import com.quameto.bean.buycar.CarTypeDetail;
import com.quameto.mvp.BaseView;

import java.util.List;

/**
 * 车型款式
 */

public interface CarTypeContract {

    interface Presenter{
        void loadCarTypes(String seriesId);
        void onAskClicked();
    }

    interface View2 extends BaseView<Presenter>{
        void setEmptyVisibility(int visibility);
        void showData(List<CarTypeDetail.SaleSort> sortList);

        void onJumpToWeb(String askUrl);
    }
}
