/*
 * Shows one car series' image, name and price, then loads its car types and shows them as one
 * pager tab per sale sort. The series arrives as a Serializable extra under "extparam", which
 * startMyself sets, and it is read before super.onCreate. getSubTitle and afterOnCreate both
 * handle the case where it is absent. The ask-price button is routed through the presenter, and
 * the web page is opened in onJumpToWeb.
 */
package com.quameto.mvp.activitys.buycar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.buycar.CarSeriesBean;
import com.quameto.bean.buycar.CarTypeDetail.SaleSort;
import com.quameto.common.CommonUtils;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车类型详情
 */
public class CarTypeDetailActivity extends BaseCarTypeDetailActivity implements CarTypeContract.View2{

    /**
     * Filled from mCarSeriesBean in afterOnCreate, which returns early when the bean is absent.
     */
    private SimpleDraweeView mCarIv;

    private TextView mCarNameTv;
    private TextView mPriceTv;
    private RelativeLayout mEmptyLayout;
    private TextView mNoDataTv;

    private CarTypeContract.Presenter mCarTypeDetailPresenter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    private CarSeriesBean mCarSeriesBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Check params: the car series data is at least required to be owned.
        mCarSeriesBean = (CarSeriesBean) getIntent().getSerializableExtra("extparam");
        super.onCreate(savedInstanceState);
        // An absent or empty series bean closes the screen at once.
        if(CommonUtils.isEmptyObject(mCarSeriesBean)) {
            finish();
            return;
        }
    }

    @Override
    protected String getSubTitle() {
        // An empty string is used when no series was passed.
        return mCarSeriesBean == null ? "" : mCarSeriesBean.getName();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_car_type_detail;
    }

    @Override
    protected void afterOnCreate() {
        super.afterOnCreate();
        // With no series, the views stay unbound and no car type load starts.
        if (CommonUtils.isEmptyObject(mCarSeriesBean)) {
            return;
        }

        mCarIv = (SimpleDraweeView) findViewById(R.id.sdv_car);
        mCarNameTv = (TextView) findViewById(R.id.tv_car_name);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.include_empty);
        mNoDataTv = (TextView) findViewById(R.id.noDataTv);
        mNoDataTv.setText("暂无数据");
        // The activity itself is the click listener, and onClick dispatches on the view id.
        findViewById(R.id.btn_direct_ask_price).setOnClickListener(this);

        mCarIv.setImageURI(UriUtil.parseUriOrNull(mCarSeriesBean.getImgUrl()));
        mCarNameTv.setText(mCarSeriesBean.getName());

        String price = "暂无报价";
        int color = R.color.gray_a9a9a9;
        // This uses the same price rule as the series lists: getHasPrice() of 1 shows the orange
        // price, and anything else shows the gray placeholder.
        if (mCarSeriesBean.getHasPrice() == 1) {
            price = mCarSeriesBean.getShowPrice();
            color = R.color.orange_ffa630;
        }
        mPriceTv.setText(price);
        mPriceTv.setTextColor(getResources().getColor(color));

        // The presenter is created here because setPresenter is empty. onClick uses this field,
        // and it is set only when a series is present.
        mCarTypeDetailPresenter = new CarTypeDetailPresenter(this, getStateView(), this);
        mCarTypeDetailPresenter.loadCarTypes(mCarSeriesBean.getId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_direct_ask_price:
                StatisticsLogger.logClickEvent("Type", "bottomPrice");
                mCarTypeDetailPresenter.onAskClicked();
                break;
        }
    }

    @Override
    public void setPresenter(CarTypeContract.Presenter presenter) {}

    public static void startMyself(Context context, CarSeriesBean carSeriesBean) {
        Intent intent = new Intent(context, CarTypeDetailActivity.class);
        intent.putExtra("extparam", carSeriesBean);
        context.startActivity(intent);
    }

    @Override
    public void showData(List<SaleSort> saleSorts) {
        // An empty list adds no tabs and sets no adapter. Titles and fragments are added in the
        // same loop, so title i labels fragment i. For example, two sale sorts give tabs 0 and 1,
        // and each fragment is given its own index.
        if (saleSorts.size() > 0) {
            List<String> fragmentTitleList = new ArrayList<String>();
            int size = saleSorts.size();
            for (int index = 0; index < size; index++) {
                SaleSort sale = saleSorts.get(index);
                fragmentTitleList.add(sale.getDesc());
                mFragmentList.add(CarTypeListFragment.newInstance(index, sale));
            }
            CarTypePagerAdapter adapter = new CarTypePagerAdapter(getSupportFragmentManager(), fragmentTitleList);
            setAdapter(adapter);
        }
    }

    @Override
    public void onJumpToWeb(String addAskPirceUrl) {
        // A URL that CommonUtils.isNullOrNullString rejects opens nothing.
        if (!CommonUtils.isNullOrNullString(addAskPirceUrl)) {
            WebNavigator.openWebPageWithMain(this, "询底价", addAskPirceUrl, false);
        }
    }

    @Override
    public void setEmptyVisibility(int visibility) {
        // mEmptyLayout is assigned in afterOnCreate, so this must not run before it.
        mEmptyLayout.setVisibility(visibility);
    }

    /**
     * An inner class, so it can read the activity's mFragmentList. The page count comes from that
     * list, while titles come from the constructor, so both must have the same size.
     */
    public class CarTypePagerAdapter extends FragmentPagerAdapter{

        private List<String> titles;

        public CarTypePagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
