/*
 * Pairs a presenter that loads the top city info with a view that shows a city name and two
 * statistics strings.
 */
package com.quameto.mvp.activitys.home.apply;

import com.quameto.mvp.BaseView;

/**
 * 报名，顶部城市信息
 *
 */
public interface CityInfoContract {

    interface CityInfoPresenter {

        void loadCityInfo();
    }

    interface CityInfoView extends BaseView<CityInfoPresenter> {

        void showCityView(String cityName);

        void showSchoolInfo(String pingjun, String tongji);
    }
}
