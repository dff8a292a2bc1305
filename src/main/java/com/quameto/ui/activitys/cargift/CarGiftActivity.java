package com.quameto.ui.activitys.cargift;

import com.quameto.BaseActivity;
import com.quameto.mvp.activitys.welfare.HomeWelfareFragment;
import com.quameto.zgz.R;

/**
 * 学车礼包, opened from the "mycargift" link of the apply tab. The gifts a learner can get are
 * those of the welfare page: daily sign-in for gift fragments, redeeming a complete gift with a
 * delivery address, coins and the credits-mall products. This screen shows that page
 * (HomeWelfareFragment) on its own, under a title bar.
 */
public class CarGiftActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.layout_car_gift;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.car_gift_title);
    }

    @Override
    protected void afterOnCreate() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_car_gift) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_car_gift, new HomeWelfareFragment())
                    .commit();
        }
    }
}
