package com.quameto.ui.activitys.jiakaopk;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * An exam PK match (route "matchuser").
 */
public class PKExamActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_pk_exam;
    }
}
