/*
 * Base for pull-to-refresh list screens that load paged data over the network. getChildRootView
 * inflates the list, an empty view and an optional header. getParams builds a new PagedListRequest
 * through buildNewParams, sets the subclass's tail URL on it and stores it in mNetParams.
 * Pull-down and pull-up set that request's mRefresh flag and call updateData. onReceiveData and
 * setLoadStatus both close the refresh indicator and tell the list whether it is on the last page.
 */
package com.quameto.ui.fragment.examgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.bean.examgroup.CircleItemInfoWrapper;
import com.quameto.common.DataReceiver;
import com.quameto.common.data.DataLoader;
import com.quameto.common.request.PagedListRequest;
import com.quameto.ui.fragment.BaseNetWorkFragment;
import com.quameto.ui.views.pullableview.PullToRefreshLayout;
import com.quameto.ui.views.pullableview.PullableListView;
import com.quameto.zgz.R;

import java.util.Collections;
import java.util.Map;

/**
 * 圈子详情基类Fragment 基类
 */
public abstract class PullToRefreshBaseFragment<T> extends BaseNetWorkFragment<T, PagedListRequest> implements DataReceiver<T>,
        PullToRefreshLayout.OnRefreshListener {

    protected PullToRefreshLayout<PullableListView> lvCircleContainer;

    /**
     * Null until getParams first runs; each later getParams call replaces it with a new request.
     */
    protected PagedListRequest mNetParams;

    @Override
    protected final PagedListRequest getParams() {
        mNetParams = buildNewParams();
        mNetParams.setTailUrl(getTailUrl());
        return mNetParams;
    }


    public boolean isRefresh() {
        // Reports false while no request exists yet.
        return mNetParams != null ? mNetParams.mRefresh : false;
    }

    @Override
    public void onReceiveData(T t) {
        // Returns early when the activity is gone or finishing, so the list views are not touched
        // then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        setOnInterceptDisplay(true);
        lvCircleContainer.refreshFinish(0);
        lvCircleContainer.getPullableView().setLastPage(isLastPage());//判断是“上拉加载”同事还是“没有更多”
    }

    protected PagedListRequest buildNewParams() {
        // Default request with no query parameters whose next page index is always "1"; subclasses
        // override this to page properly.
        return new PagedListRequest() {
            @Override
            protected Map<String, String> buildParams() {
                return Collections.emptyMap();
            }

            @Override
            protected String getNextPageIndex() {
                return "1";
            }
        };
    }

    /**
     * 无相关数据显示的相关文字
     */
    protected String getEmptyString() {
        return "相关帖子为空";
    }

    @Override
    protected final View getChildRootView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.circle_list_fragment, null);
        lvCircleContainer = (PullToRefreshLayout) root.findViewById(R.id.refresh_layout);
        View emptyView = inflater.inflate(R.layout.activity_group_emptyview, null);
        lvCircleContainer.getPullableView().setEmptyView(emptyView);
        lvCircleContainer.setOnRefreshListener(this);
        // initArguments runs before addHeader, so a subclass has its arguments ready when
        // resHeaderLayoutId and onFinishInflateAtHeaderView are called.
        initArguments();//初始化Fragment各种参数
        addHeader(inflater);//添加header
        TextView textView = (TextView) emptyView.findViewById(R.id.txvEmpty);
        textView.setText(getEmptyString());
        return root;
    }

    protected void initArguments() {
    }

    /**
     * 添加头部
     */
    private void addHeader(LayoutInflater inflater) {
        int headerId = resHeaderLayoutId();
        // -1 means no header. Any other id is inflated, passed to onFinishInflateAtHeaderView and
        // then added to the list.
        if (headerId != -1) {
            View header = inflater.inflate(headerId, null);
            onFinishInflateAtHeaderView(header);
            lvCircleContainer.getPullableView().addHeaderView(header);
        }
    }

    /**
     * 处理头部信息
     */
    protected void onFinishInflateAtHeaderView(View header) {

    }

    /**
     * 获取头部布局局文件Id的，不需要返回-1
     */
    public int resHeaderLayoutId() {
        return -1;
    }

    protected abstract String getTailUrl();

    @Override
    protected abstract DataLoader<T, PagedListRequest> getNetWorkModel(Context context);

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Before the first getParams call mNetParams is null, so the flag is skipped and only
        // updateData runs.
        if (mNetParams != null) {
            mNetParams.mRefresh = true;
        }
        updateData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (mNetParams != null) {
            mNetParams.mRefresh = false;
        }
        updateData();
    }


    /**
     * 是否最后
     */
    public boolean isLastPage() {
        // The default false tells the list it is never on the last page; subclasses override this
        // to report the end.
        return false;
    }

    @Override
    protected void setLoadStatus(int status) {
        super.setLoadStatus(status);
        // For statuses 3 and 4 the indicator is closed and the last-page state is set, as in
        // onReceiveData. Other statuses only reach the superclass.
        switch (status) {
            case 3:
            case 4:
                lvCircleContainer.refreshFinish(0);
                lvCircleContainer.getPullableView().setLastPage(isLastPage());//判断是加载更多还是没有更多数据
                break;
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is ignored, so any adapter already set stays in place.
        if (adapter != null) {
            lvCircleContainer.getPullableView().setAdapter(adapter);
        }
    }

    public void onEventMainThread(CircleItemInfoWrapper event) {

    }
}
