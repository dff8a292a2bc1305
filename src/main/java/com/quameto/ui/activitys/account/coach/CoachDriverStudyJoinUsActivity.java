package com.quameto.ui.activitys.account.coach;

import android.content.Intent;
import android.view.View;

import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Coach sign-up page (route "coach_mine_center"): a logged-in coach (user type 1) goes on to the
 * own coach centre; anybody else sees the invitation and the sign-up button, which opens
 * {@link CoachRegisterActivity}.
 */
public class CoachDriverStudyJoinUsActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_coach_join_us;
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_coach_join_us;
    }

    @Override
    protected void afterOnCreate() {
        if (AccountManager.getInstance(mContext).isLoggedIn() && UserPrefs.getUserType(mContext) == 1) {
            startActivity(new Intent(this, CoachMineCenterActivity.class));
            finish();
            return;
        }
        findViewById(R.id.btn_coach_join).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_coach_join) {
            startActivity(new Intent(this, CoachRegisterActivity.class));
            finish();
        } else {
            super.onClick(v);
        }
    }
}
