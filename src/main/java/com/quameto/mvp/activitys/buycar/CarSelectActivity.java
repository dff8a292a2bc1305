/*
 * Keeps one page request in flight at a time and pages through the results of the filter held in
 * mSelectCar. loadFirstPage and the scroll listener each set mLoading before asking the presenter.
 * Every reply (showCarSelectList, loadMoreDataFail, showToast) clears mLoading and then runs any
 * reload that was held back. mRequestedPage becomes mPage only when a list arrives, so a failed
 * page is asked for again on the next scroll to the end. The filter rows are drawn from mFilters
 * and redrawn on each chip tap, and the chip's selected state comes from the current values in
 * mSelectCar.
 */
package com.quameto.mvp.activitys.buycar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.buycar.CarSelectBean;
import com.quameto.bean.buycar.CarSeriesBean;
import com.quameto.bean.buycar.CarSimpleInfo;
import com.quameto.bean.buycar.DefaultCarFilterBean;
import com.quameto.bean.buycar.DefaultCarFilterBean.FilterItem;
import com.quameto.common.CommonUtils;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetActivity;
import com.quameto.mvp.activitys.CarSelectPresenter;
import com.quameto.zgz.R;

import java.util.List;

/**
 * Cars found by a filter (price, level, country, order), opened from a quick-find or tag chip of
 * the car-buying tab with the chip's {@link CarSelectBean} as extra "extparam". The rows of the
 * filter change it and load the first page again; scrolling to the end loads the next page.
 */
public class CarSelectActivity extends BaseNetActivity implements CarSelectContract.CarSelectView {

    /**
     * Assigned in afterOnCreate; the instance passed to setPresenter is ignored.
     */
    private CarSelectContract.CarSelectPresenter mPresenter;
    private CarSelectBean mSelectCar;
    private DefaultCarFilterBean mFilters;

    private ListView mListView;
    private CarSeriesAdapter mAdapter;
    private TextView mEmptyView;
    private LinearLayout mPriceRow;
    private LinearLayout mLevelRow;
    private LinearLayout mCountryRow;
    private LinearLayout mOrderRow;

    /**
     * The last page that was shown (mPage) and the page asked for in the current request
     * (mRequestedPage).
     */
    private int mPage = 1;
    private int mRequestedPage = 1;
    private boolean mLoading;
    private boolean mLastPage;
    /**
     * Set when the filter changes while a request is still pending; the reply to that request is
     * then dropped and page 1 is loaded.
     */
    private boolean mReloadPending;

    public static void startMyself(Context context, CarSelectBean selectBean) {
        Intent intent = new Intent(context, CarSelectActivity.class);
        intent.putExtra("extparam", selectBean);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData() {
        // Without the extra, every filter value is "-1" and there is no name, so the title falls
        // back to the default text. After this method, mSelectCar is never null.
        mSelectCar = (CarSelectBean) getIntent().getSerializableExtra("extparam");
        if (mSelectCar == null) {
            mSelectCar = new CarSelectBean();
            mSelectCar.setMinPrice("-1");
            mSelectCar.setMaxPrice("-1");
            mSelectCar.setCountryId("-1");
            mSelectCar.setSeriesLevel("-1");
            mSelectCar.setBrandId("-1");
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_car_select;
    }

    @Override
    protected String getSubTitle() {
        return CommonUtils.isNotNullOrEmpty(mSelectCar.getName()) ? mSelectCar.getName() : "条件选车";
    }

    @Override
    protected void afterOnCreate() {
        mPriceRow = (LinearLayout) findViewById(R.id.ll_filter_price);
        mLevelRow = (LinearLayout) findViewById(R.id.ll_filter_level);
        mCountryRow = (LinearLayout) findViewById(R.id.ll_filter_country);
        mOrderRow = (LinearLayout) findViewById(R.id.ll_filter_order);
        mEmptyView = (TextView) findViewById(R.id.tv_car_select_empty);
        mListView = (ListView) findViewById(R.id.lv_car_select);
        mAdapter = new CarSeriesAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof CarSeriesBean) {
                    CarTypeDetailActivity.startMyself(mContext, (CarSeriesBean) item);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 keeps an empty list from counting as "scrolled to the end".
                // mLoading stops the repeated onScroll calls from sending the same page twice.
                // Example: mPage 2, end reached, page 3 is asked for, and further scroll events
                // are ignored until a reply comes.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !mLoading && !mLastPage) {
                    mLoading = true;
                    mRequestedPage = mPage + 1;
                    mPresenter.onAskPriceClick(mSelectCar, mRequestedPage);
                }
            }
        });
        mPresenter = new CarSelectPresenter(this, getStateView(), this);
        // Called once, before the first page request.
        mPresenter.loadMore();
        loadFirstPage();
    }

    private void loadFirstPage() {
        if (mLoading) {
            // Wait for the pending response, then load the first page of the current filter.
            mReloadPending = true;
            return;
        }
        // Page 1 clears mLastPage so that paging can start again for a new filter.
        mLoading = true;
        mLastPage = false;
        mRequestedPage = 1;
        mPresenter.onItemClick(mSelectCar, 1);
    }

    /**
     * Returns true when it has started a new page-1 request, so the caller must not use the reply
     * it just got.
     */
    private boolean reloadIfPending() {
        if (!mReloadPending) {
            return false;
        }
        mReloadPending = false;
        loadFirstPage();
        return true;
    }

    @Override
    public void setPresenter(CarSelectContract.CarSelectPresenter presenter) {
    }

    @Override
    public void showCarSelectList(CarSimpleInfo carSimpleInfo) {
        mLoading = false;
        // Example: page 3 is pending, the user taps a chip, and mReloadPending is set. When page 3
        // arrives it is dropped, mPage stays at 2, and page 1 of the new filter is requested.
        if (reloadIfPending()) {
            return;
        }
        mPage = mRequestedPage;
        List<CarSeriesBean> list = carSimpleInfo == null ? null : carSimpleInfo.getSeriesList();
        // A missing reply counts as the last page, which stops further scroll loads.
        mLastPage = carSimpleInfo == null || carSimpleInfo.getIsLastPage() == 1;
        if (mPage == 1) {
            // A new adapter, since setItems keeps the old rows when the new list is empty.
            mAdapter = new CarSeriesAdapter(this);
            mAdapter.setItems(list);
            mListView.setAdapter(mAdapter);
            mEmptyView.setVisibility(CommonUtils.isEmptyObject(list) ? View.VISIBLE : View.GONE);
        } else if (list != null) {
            mAdapter.addItems(list);
        }
    }

    @Override
    public void loadMoreDataFail() {
        mLoading = false;
        reloadIfPending();
        TipUtils.showToast(this, "网络异常，请稍后再试");
    }

    @Override
    public void showToast(String msg) {
        mLoading = false;
        reloadIfPending();
        TipUtils.showToast(this, msg);
    }

    @Override
    public void showCarSelectFilters(DefaultCarFilterBean data) {
        // Stored so that choose can redraw the rows; chips exist only after this has run, so
        // mFilters is set before choose can run.
        mFilters = data;
        fillRow(mPriceRow, data.getPriceList(), 0);
        fillRow(mLevelRow, data.getLevelList(), 1);
        fillRow(mCountryRow, data.getCountryList(), 2);
        fillRow(mOrderRow, data.getOrderList(), 3);
    }

    /**
     * kind selects the field: 0 price, 1 level, 2 country, anything else order. A null list leaves
     * the row empty.
     */
    private void fillRow(LinearLayout row, List<FilterItem> items, final int kind) {
        row.removeAllViews();
        if (items == null) {
            return;
        }
        for (final FilterItem item : items) {
            TextView chip = (TextView) LayoutInflater.from(this).inflate(R.layout.item_car_select_chip, row, false);
            chip.setText(item.getName());
            chip.setSelected(isChosen(item, kind));
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(item, kind);
                }
            });
            row.addView(chip);
        }
    }

    private boolean isChosen(FilterItem item, int kind) {
        switch (kind) {
            case 0:
                // A price chip matches only when both bounds match.
                return equal(item.getMinPrice(), mSelectCar.getMinPrice()) && equal(item.getMaxPrice(), mSelectCar.getMaxPrice());
            case 1:
                return equal(item.getValue(), mSelectCar.getSeriesLevel());
            case 2:
                return equal(item.getValue(), mSelectCar.getCountryId());
            default:
                // The order is an int, so it is compared as text: order 2 matches value "2".
                return equal(item.getValue(), String.valueOf(mSelectCar.getOrder()));
        }
    }

    /**
     * Null-safe equality; two nulls count as equal.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private void choose(FilterItem item, int kind) {
        switch (kind) {
            case 0:
                mSelectCar.setMinPrice(item.getMinPrice());
                mSelectCar.setMaxPrice(item.getMaxPrice());
                break;
            case 1:
                mSelectCar.setSeriesLevel(item.getValue());
                break;
            case 2:
                mSelectCar.setCountryId(item.getValue());
                break;
            default:
                // A value that is not a number sets order 0.
                try {
                    mSelectCar.setOrder(Integer.parseInt(item.getValue()));
                } catch (NumberFormatException e) {
                    mSelectCar.setOrder(0);
                }
                break;
        }
        // Redrawing all rows moves the selected state to the tapped chip and clears it from the
        // chip that was chosen before in that row.
        showCarSelectFilters(mFilters);
        loadFirstPage();
    }
}
