/*
 * Defines the city picker's contract: the view receives the parsed city list, and the presenter
 * interface declares no methods.
 */
package com.quameto.mvp.activitys.selfexam;

import com.quameto.mvp.BaseView;
import com.quameto.mvp.model.bean.SelfExamCity;

import java.util.List;

public interface SelfExamCityContract {
    interface View2 extends BaseView<Presenter> {
        void onSucess(List<SelfExamCity.City>citys);
    }

    interface Presenter{

    }
}
