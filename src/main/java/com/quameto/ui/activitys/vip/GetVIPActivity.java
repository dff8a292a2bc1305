package com.quameto.ui.activitys.vip;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * VIP purchase (route "upgrade_vip"; also VIPNotOpenActivity, for a result, with
 * "is_from_drawer").
 */
public class GetVIPActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_get_vip;
    }
}
