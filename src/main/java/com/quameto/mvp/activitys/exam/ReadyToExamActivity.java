package com.quameto.mvp.activitys.exam;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Start page of a mock exam (route "ready_to_test"; also opened by the VIP screens and
 * BaoGaoExamFragment with "vip_test_type").
 */
public class ReadyToExamActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_ready_to_exam;
    }
}
