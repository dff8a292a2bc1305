/*
 * Declares a view that shows car series grouped under section titles, or an empty state, and a
 * presenter that loads the series for one brand id.
 */
package com.quameto.mvp.activitys.buycar;

import com.quameto.bean.buycar.CarSeriesBean;
import com.quameto.mvp.BaseView;

import java.util.List;

/**
 * series contract
 */
public interface CarSeriesContract {
    interface CarSeriesView extends BaseView<CarSeriesPresenter> {
        void showCarSeriesList(List<List<CarSeriesBean>> groupLists, List<String> sections);
        void showEmpty();
    }

    interface CarSeriesPresenter {
        void loadSeries(String carBrandId);
    }
}
