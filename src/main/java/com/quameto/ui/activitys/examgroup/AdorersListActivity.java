package com.quameto.ui.activitys.examgroup;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * List of the users who sent flowers (route "adorerlist").
 */
public class AdorersListActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_adorers;
    }
}
