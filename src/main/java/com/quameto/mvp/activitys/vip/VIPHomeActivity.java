/*
 * Hosts a single VIPFragment in the R.id.fragments container and passes it the kemuType field
 * inherited from BaseActivity. The valid-time view opens the VIP validity screen.
 */
package com.quameto.mvp.activitys.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quameto.BaseActivity;
import com.quameto.ui.activitys.vip.VIPValidInfoActivity;
import com.quameto.zgz.R;

public class VIPHomeActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected String getSubTitle() {
        return getString(R.string.title_of_vip);
    }

    @Override
    protected void afterOnCreate() {
        findViewById(R.id.tv_check_valid_time).setOnClickListener(this);
        VIPFragment vipFragment = new VIPFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("kemuType",kemuType);
        vipFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragments, vipFragment);
        ft.show(vipFragment);
        // No commit is made while finishing. commitAllowingStateLoss lets the add go through even
        // after state has been saved, instead of throwing.
        if (!isFinishing()) {
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_vip_home;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_valid_time:
                startActivity(new Intent(mContext, VIPValidInfoActivity.class));
                break;
            default:
                break;
        }
    }
}
