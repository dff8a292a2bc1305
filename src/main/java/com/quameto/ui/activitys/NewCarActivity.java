/*
 * Puts a CarBuyingFragment into the R.id.newcar container, reusing one the fragment manager
 * already holds there so it is not added twice.
 */
package com.quameto.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quameto.BaseActivity;
import com.quameto.mvp.activitys.buycar.CarBuyingFragment;
import com.quameto.zgz.R;

public class NewCarActivity extends BaseActivity
{
    private CarBuyingFragment fragment;
    
    protected void afterOnCreate()
    {
        // After a recreation the fragment manager has restored the earlier fragment, so it is
        // found here and no new transaction runs.
        this.fragment = ((CarBuyingFragment) getSupportFragmentManager().findFragmentById(R.id.newcar));
        if (this.fragment == null)
        {
            this.fragment = new CarBuyingFragment();
            Bundle localBundle = new Bundle();
            // Asks the fragment to show its back control.
            localBundle.putBoolean("buy_car_is_show_back", true);
            this.fragment.setArguments(localBundle);
            FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
            localFragmentTransaction.add(R.id.newcar, this.fragment);
            localFragmentTransaction.show(this.fragment);
            // No commit happens while finishing; commitAllowingStateLoss lets the add go through
            // even after state has been saved.
            if (!isFinishing()) {
                localFragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
    
    protected int getContentResId()
    {
        return R.layout.layout_new_car_activity;
    }
    
    protected String getSubTitle()
    {
        return null;
    }
}
