package com.quameto.ui.activitys.account.coach;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Coach sign-up page (route "coach_mine_center").
 */
public class CoachDriverStudyJoinUsActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_coach_join_us;
    }
}
