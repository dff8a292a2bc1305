/*
 * Builds the discovery tab: a list of car news that loads more on pull-up, under a header holding
 * two tool grids and an ad banner. Once the views are wired, onCreateView creates a FoundPresenter
 * and starts it. The presenter then calls back to fill or hide the grids, deliver news pages and
 * end refreshes. Three flags carry paging state between onRefresh and showCarInfoList. The host
 * activity must implement NewFlagListener, because onAttach casts it and onFlagChanged forwards to
 * it.
 */
package com.quameto.mvp.activitys.home.found;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.AdDownloadItem;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.common.NewFlagListener;
import com.quameto.mvp.banner.BannerView;
import com.quameto.mvp.model.bean.CarNewsBean;
import com.quameto.ui.fragment.BaseFragment;
import com.quameto.ui.views.NoScrollGridView;
import com.quameto.ui.views.pullrefesh.PullToRefreshBase;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.zgz.R;

import java.util.List;

public class HomeFoundFragment extends BaseFragment implements HomeFoundContract.View, PullToRefreshBase.OnRefreshListener {

    private GridView mFirstToolsGv;
    private GridView mSecondToolsGv;
    private PullToRefreshListView mListView;
    private CarNewsAdapter mAdapter;
    private ToolsAdapter mFirstToolsAdapter;
    private ToolsAdapter mSecToolsAdapter;
    private RelativeLayout mBannerLayout;
    private BannerView mComAdBanner;
    private HomeFoundContract.Presenter mHomeFoundPresenter;
    private NewFlagListener mINewFlagListener;
    /**
     * 记录页码信息
     */
    private boolean mIsLastPage = false;
    /**
     * Stays true until a non-refresh result brings a non-empty list; that result replaces the list
     * instead of being appended.
     */
    private boolean mIsFirst = true;
    /**
     * Set by the first pull and never cleared, so onRefreshComplete shows the error toast only
     * after the user has pulled at least once.
     */
    private boolean mIsPullToLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_found, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_car_info);
        // Only pulling up from the end triggers onRefresh, and it is used here to load the next
        // page, not to reload.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(this);
        View headerView = inflater.inflate(R.layout.header_car_news, null);
        mFirstToolsGv = (NoScrollGridView) headerView.findViewById(R.id.gv_found_first_tools);
        mSecondToolsGv = (NoScrollGridView) headerView.findViewById(R.id.gv_found_second_tools);
        mBannerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_found_banner);
        mFirstToolsGv.setOnItemClickListener(mFirstClickListener);
        mSecondToolsGv.setOnItemClickListener(mSecClickListener);
        mComAdBanner = new BannerView(getContext(), 0);
        mBannerLayout.addView(mComAdBanner.inflateBanner((FrameLayout.LayoutParams) null));
        mComAdBanner.loadBanner(11);
        mAdapter = new CarNewsAdapter(getContext());
        mListView.setAdapter(mAdapter);
        ((ListView) mListView.getRefreshableView()).addHeaderView(headerView);
        // Created and started last because its callbacks use the adapter, grids and list assigned
        // above; setPresenter is left empty for the same reason.
        mHomeFoundPresenter = new FoundPresenter(this);
        mHomeFoundPresenter.start();
        return view;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        mIsPullToLoad = true;
        StatisticsLogger.logClickEvent("Discovery", "load");
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (mIsLastPage) {
                TipUtils.showToastRes(getContext(), R.string.no_more_data);
                refreshView.onRefreshComplete();
            } else {
                mHomeFoundPresenter.loadMore();
            }
        } else {
            showError();
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void setPresenter(HomeFoundContract.Presenter presenter) {

    }

    @Override
    public void showCarInfoList(CarNewsBean carInfoList, boolean isRefresh) {
        mListView.onRefreshComplete();
        if (isRefresh) {
            mAdapter.setData(carInfoList.getCarInfoList());
        } else {
            if (mIsFirst) {
                if (!CommonUtils.isEmptyObject(carInfoList.getCarInfoList())) {
                    mAdapter.setData(carInfoList.getCarInfoList());
                    mIsFirst = false;
                }
            } else {
                mIsLastPage = carInfoList.getIsLastPage() == 1;
                if (mIsLastPage) {
                    TipUtils.showToastRes(getContext(), R.string.no_more_data);
                } else {
                    mAdapter.appendData(carInfoList.getCarInfoList());

                }
            }
        }
    }

    @Override
    public void showFirstTool(List<AdDownloadItem> list) {
        mFirstToolsGv.setVisibility(View.VISIBLE);
        // ToolsAdapter pads the given list in place with null cells up to a multiple of the column
        // count, which is four here and two for the second grid.
        mFirstToolsAdapter = new ToolsAdapter(getContext(), list, R.layout.item_first_tool, 4);
        mFirstToolsGv.setAdapter(mFirstToolsAdapter);
    }

    @Override
    public void showSecTool(List<AdDownloadItem> list) {
        mSecondToolsGv.setVisibility(View.VISIBLE);
        mSecToolsAdapter = new ToolsAdapter(getContext(), list, R.layout.item_second_tool, 2);
        mSecondToolsGv.setAdapter(mSecToolsAdapter);
    }

    @Override
    public void hideFirstTool() {
        mFirstToolsGv.setVisibility(View.GONE);
    }

    @Override
    public void hideSecTool() {
        mSecondToolsGv.setVisibility(View.GONE);
    }

    @Override
    public void onFlagChanged(boolean isShow) {
        // The listener receives the inverse of isShow.
        mINewFlagListener.onNewFlagChange(!isShow);
    }

    public void showError() {
        TipUtils.showToastRes(getContext(), R.string.pull_up_refresh_error);
    }

    @Override
    public void onRefreshComplete() {
        if (mIsPullToLoad) {
            showError();
        }
        mListView.onRefreshComplete();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses the banner while the tab is hidden and resumes it when the tab is shown again.
        if (hidden) {
            mComAdBanner.onPause();
        } else {
            mComAdBanner.onResume();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement NewFlagListener fails here with a
        // ClassCastException.
        mINewFlagListener = (NewFlagListener) activity;
    }

    private AdapterView.OnItemClickListener mFirstClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Padding cells return null here, and onToolItemClick ignores them.
            AdDownloadItem item = (AdDownloadItem) mFirstToolsAdapter.getItem(position);
            onToolItemClick("tools_first", position, item);
        }
    };
    private AdapterView.OnItemClickListener mSecClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AdDownloadItem item = (AdDownloadItem) mSecToolsAdapter.getItem(position);
            onToolItemClick("tools_second", position, item);
        }
    };

    /**
     * Logs the item's own page and action types when it has a client log, reports the click with
     * its grid and position, and then routes to the item's action.
     */
    private void onToolItemClick(String source, int position, AdDownloadItem item) {
        if (item == null) {
            return;
        }
        if (item.getClientlog() != null) {
            StatisticsLogger.logClickEvent(item.getClientlog().getPagetype(), item.getClientlog().getActiontype());
        }
        mHomeFoundPresenter.reportToolClick(source, item, position);
        ActionRouter.route(getActivity(), item.getAction());
    }
}
