package com.quameto.ui.activitys.examgroup.drivingrecord;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Learning record (route "learnrecord").
 */
public class RecordMainActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_driving_record;
    }
}
