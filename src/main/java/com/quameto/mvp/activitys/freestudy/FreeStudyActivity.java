package com.quameto.mvp.activitys.freestudy;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Free-study offers (route "freestudy").
 */
public class FreeStudyActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_free_study;
    }
}
