/*
 * Builds a pull-to-refresh list page on BaseNetFragment. getChildRoot inflates the layout, and
 * initViews finds the refresh layout in it and adds the optional empty and header views returned
 * by subclass hooks. setAdapter and setData then feed the list, so a subclass has to bind an
 * adapter before data arrives.
 */
package com.quameto.mvp.activitys.BaseNetActivity;

import android.content.Context;
import android.view.View;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.ui.adatpers.BaseDataAdapter;
import com.quameto.ui.views.pullableview.PullToRefreshLayout;
import com.quameto.ui.views.pullableview.PullableListView;
import com.quameto.zgz.R;

import java.util.List;

public abstract class ListViewBaseFragment extends BaseNetFragment {

    protected PullToRefreshLayout<PullableListView> lvCircleContainer;
    protected Context mContext;
    private BaseDataAdapter mAdapter;
    private View mRootView;

    protected String getEmptyString() {
        return "相关帖子为空";
    }

    @Override
    public void initViews() {
        mContext = getActivity();
        // mRootView is only assigned in getChildRoot, so that method must have run before
        // initViews.
        lvCircleContainer = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        View emptyView = getEmptyView();
        if (emptyView != null) {
            lvCircleContainer.getPullableView().setEmptyView(emptyView);
        }
        initArguments();
        View header = getHeader();
        if (header != null) {
            lvCircleContainer.getPullableView().addHeaderView(header);
        }
    }

    protected View getEmptyView() {
        return null; // 不设置emptyView
    }

    @Override
    public View getChildRoot() {
        mRootView = View.inflate(getActivity(), R.layout.circle_list_fragment, null);
        return mRootView;
    }


    /**
     * 初始化参数
     */
    protected void initArguments() {

    }
    protected View getHeader() {
        return null;
    }

    public BaseDataAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Stores only; unlike setAdapter, it does not attach the adapter to the list.
     */
    public void setmAdapter(BaseDataAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public void showLoadState(int state) {
        // Only failure states 3 and 4 are handled here: refresh ends with code 1 instead of the 0
        // that setData uses, paging stops and a toast is shown. Other states do nothing.
        switch (state) {
            // 请求失败或无网络
            case 3:
            case 4:
                lvCircleContainer.finishRefresh(1);
                lvCircleContainer.getPullableView().setLoadMoreEnabled(false);
                TipUtils.showToast(getActivity(), "请求数据失败！");
                break;

            default:
                break;
        }
    }


    public void setAdapter(BaseDataAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
            lvCircleContainer.getPullableView().setAdapter(mAdapter);
        }
    }

    public void setData(List list, boolean lastPage) {
        // With no list or no adapter, the data is dropped and display interception is turned off.
        // Otherwise interception is turned on before the adapter gets the list.
        if (list == null || mAdapter == null) {
            setOnInterceptDisplay(false);
        } else {
            setOnInterceptDisplay(true);
            mAdapter.setData(list);
        }
        lvCircleContainer.finishRefresh(0);
        // Loading more stays possible only while the last page has not been reached.
        lvCircleContainer.getPullableView().setLoadMoreEnabled(!lastPage);
    }
}
