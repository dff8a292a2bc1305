package com.quameto.ui.activitys.account.coach;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quameto.BaseActivity;
import com.quameto.analytics.WebNavigator;
import com.quameto.common.AvatarLoader;
import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.zgz.R;

/**
 * The coach's own centre, opened from the home drawer for a user of type 1 (coach): the coach's
 * avatar and name, and the entry to the coach management pages, which are web pages of the user
 * service (the same address the drawer opens for everybody else). The avatar row opens the
 * coach's profile editor.
 */
public class CoachMineCenterActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.layout_coach_mine_center;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.coach_mine_center);
    }

    @Override
    protected void afterOnCreate() {
        findViewById(R.id.rl_coach_manage).setOnClickListener(this);
        findViewById(R.id.ll_coach_info).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AvatarLoader.loadAvatar(mContext, (RingDraweeView) findViewById(R.id.iv_coach_face));
        String name = UserPrefs.getRealName(mContext);
        if (TextUtils.isEmpty(name)) {
            name = UserPrefs.getName(mContext);
        }
        ((TextView) findViewById(R.id.tv_coach_name)).setText(name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_coach_manage) {
            WebNavigator.openWebPageDefault(this, getString(R.string.coach_login),
                    CommonUtils2.getUserUrl("m/home/login/?mobile=android"));
        } else if (v.getId() == R.id.ll_coach_info) {
            startActivity(new Intent(this, CoachInfoEditorActivity.class));
        } else {
            super.onClick(v);
        }
    }
}
