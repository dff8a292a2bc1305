/*
 * Shows a buy-car guide screen by adding a BuyCarGuideFragment into the frame container after the
 * base activity has set the layout from getContentResId.
 */
package com.quameto.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quameto.BaseActivity;
import com.quameto.ui.fragment.BuyCarGuideFragment;
import com.quameto.zgz.R;

/**
 * 购车指南
 *
 */
public class AllDriveGuideActivity extends BaseActivity {

    @Override
    protected String getSubTitle() {
        return "购车指南";
    }

    @Override
    protected void afterOnCreate() {
        Fragment fragment = new BuyCarGuideFragment();
        Bundle args = new Bundle();
        // The fragment's only argument is the literal string 306 under the key url.
        args.putString("url", "306");
        fragment.setArguments(args);
        
        getSupportFragmentManager().beginTransaction()
        .add(R.id.frame_container, fragment).disallowAddToBackStack().commit();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_drive_guide;
    }

}
