package com.quameto.ui.activitys.jiakaopk;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * The user's own PK results (route "myscore").
 */
public class PKRecordActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_pk_record;
    }
}
