/*
 * Shows the settings' about page. The version label is filled once, from VersionUtils through a
 * format string. Taps on the agreement row come back to this activity, which opens
 * ArgeeMentActivity, and every other click falls through to BaseActivity's handler.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quameto.BaseActivity;
import com.quameto.common.VersionUtils;
import com.quameto.zgz.R;

/**
 * "About us" of the settings screen: the app's name and version, and the user agreement.
 */
public class SetAboutUsActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.layout_set_about_us;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.setting_about);
    }

    @Override
    protected void afterOnCreate() {
        ((TextView) findViewById(R.id.tv_about_version)).setText(
                getString(R.string.about_version, VersionUtils.getVersionName(mContext)));
        // The activity itself is the listener, so a tap on the row arrives in onClick below.
        findViewById(R.id.rl_about_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_about_agreement) {
            startActivity(new Intent(mContext, ArgeeMentActivity.class));
        } else {
            super.onClick(v);
        }
    }
}
