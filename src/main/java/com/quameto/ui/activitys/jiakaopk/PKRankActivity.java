package com.quameto.ui.activitys.jiakaopk;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Score ranking of the exam PK (routes "scorerank", "pkrank").
 */
public class PKRankActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_pk_rank;
    }
}
