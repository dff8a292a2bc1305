/*
 * Loads the bundled city list from a raw JSON resource and passes its citys list straight to the
 * view. Nothing is cached, so each loadCities call reads and parses the resource again.
 */
package com.quameto.mvp.activitys.selfexam;

import android.content.Context;

import com.quameto.common.FileUtils;
import com.quameto.mvp.model.bean.SelfExamCity;
import com.quameto.zgz.R;

public class SelfExamCityPresenter implements SelfExamCityContract.Presenter {

    private Context context;
    private SelfExamCityContract.View2 view;

    public SelfExamCityPresenter(Context context, SelfExamCityContract.View2 view2) {
        this.context = context;
        this.view = view2;
    }

    public void loadCities() {
        SelfExamCity bean = FileUtils.readJsonStream(context, context.getResources().openRawResource(R.raw.self_exam_city), SelfExamCity.class);
        // Called on the caller's thread, so the view is updated before loadCities returns.
        view.onSucess(bean.citys);
    }
}
