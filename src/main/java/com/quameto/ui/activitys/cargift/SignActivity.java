package com.quameto.ui.activitys.cargift;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Sign-in record of the credits mall (route "my_signup"; also CreditActivity and
 * WebViewNormalActivity's "openSignRecord").
 */
public class SignActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_sign;
    }
}
