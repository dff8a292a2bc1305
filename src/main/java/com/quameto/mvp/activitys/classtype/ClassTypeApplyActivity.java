package com.quameto.mvp.activitys.classtype;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Sign-up form for a school's class type (route "tosignup"; ClassTypeDetailActivity's apply
 * button).
 */
public class ClassTypeApplyActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_class_type_apply;
    }
}
