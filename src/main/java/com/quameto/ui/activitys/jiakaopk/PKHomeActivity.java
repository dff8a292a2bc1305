package com.quameto.ui.activitys.jiakaopk;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Home of the exam PK (route "pkhome"; also TipUtils' task dialog and NewHomeActivity's PK
 * guide, which pass no extras).
 */
public class PKHomeActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_pk_home;
    }
}
