package com.quameto.ui.activitys.insurance;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Car insurance (routes "baoxian_index", "baoxian_query").
 */
public class CarInsuranceActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_car_insurance;
    }
}
