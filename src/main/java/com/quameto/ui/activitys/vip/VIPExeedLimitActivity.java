package com.quameto.ui.activitys.vip;

import android.content.Intent;
import android.view.View;

import com.quameto.BaseActivity;
import com.quameto.zgz.R;

/**
 * Shown instead of the VIP pages when the member's VIP is beyond its limit (status 3): it says so
 * and links to the validity details.
 */
public class VIPExeedLimitActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.layout_vip_exceed_limit;
    }

    @Override
    protected String getSubTitle() {
        return "VIP";
    }

    @Override
    protected void afterOnCreate() {
        findViewById(R.id.tv_check_valid_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check_valid_time) {
            startActivity(new Intent(mContext, VIPValidInfoActivity.class));
            return;
        }
        super.onClick(v);
    }
}
