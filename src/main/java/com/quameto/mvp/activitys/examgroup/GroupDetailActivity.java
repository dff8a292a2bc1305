package com.quameto.mvp.activitys.examgroup;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Feed of one community circle (routes "bbs", "bbsgrouplist", "drivelive", "driveask"; also
 * TaskListActivity and pushes).
 */
public class GroupDetailActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_group_detail;
    }
}
