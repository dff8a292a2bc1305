/*
 * Hosts one of three fragments chosen by a page type, which comes from the BiaozhiActionParams
 * extra when present and otherwise from the "pageType" extra, defaulting to 1. Type 1 shows the
 * country list, type 2 the car brands of the country in "countryid", type 3 the traffic sign grid,
 * and any other type throws.
 */
package com.quameto.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quameto.BaseActivity;
import com.quameto.common.request.BiaozhiActionParams;
import com.quameto.ui.fragment.CarBrandGridFragment;
import com.quameto.ui.fragment.CountryListFragment;
import com.quameto.ui.fragment.TrafficSignGridFragment;
import com.quameto.zgz.R;

public class BiaozhiGridActivity extends BaseActivity {
    private int mGridType;
    private BiaozhiActionParams mBiaozhiParams;
    @Override
    protected String getSubTitle() {
        return null;
    }
    void GetParams(){
        if (getIntent() != null && getIntent().getExtras() != null) {
            Object params = getIntent().getExtras().getSerializable("extparam");
            if (params instanceof BiaozhiActionParams) {
                mBiaozhiParams = (BiaozhiActionParams) params;
            }
        }
    }
    @Override
    protected void afterOnCreate() {
        mContext = this;
        GetParams();
        if (mBiaozhiParams != null) {
            // With params, their title is set first; type 1 then overwrites it with its fixed
            // string.
            mGridType = mBiaozhiParams.getPageType();
            setTitle(mBiaozhiParams.getTitle());
        }else{
            mGridType = getIntent().getIntExtra("pageType",1);
        }
        switch (mGridType){
            case 1:
                //取国家列表
                showFragment(new CountryListFragment());
                setTitle(getString(R.string.home_on_road_chebiao));
                break;
            case 2:
                //显示选中国家的汽车
                int countryId = getIntent().getIntExtra("countryid",-1);
                showFragment(new CarBrandGridFragment(countryId));
                setTitle(getIntent().getExtras().getString("countryname"));
                break;
            case 3:
                TrafficSignGridFragment fragment = new TrafficSignGridFragment();
                Bundle args = new Bundle();
                // Type 3 reads the json name from the params, so it needs them present even though
                // the type itself could come from the plain extra.
                args.putString("jsonname",mBiaozhiParams.getJsonName());
                fragment.setArguments(args);
                showFragment(fragment);
                break;
            default:
                throw new RuntimeException("请指定页面标志类型");
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_biaozhi_grid;
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.flyt_biaozhi_grid_container, fragment).disallowAddToBackStack().commit();
    }
}
