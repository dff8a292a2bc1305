/*
 * Paged, pull-to-refresh list of car model photo sets. The first page goes through the base
 * controller via updateData in initViews. Later pulls call the loader directly with this activity
 * as callback, and both paths end in onReceiveData, which fills or extends the adapter. mPageIndex
 * holds the last requested page: building a request increments it, a pull-down resets it to 0, and
 * a network error rolls it back by one.
 */
package com.quameto.ui.activitys;

import android.text.TextUtils;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.App;
import com.quameto.bean.CarModelContent;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.CarModelLoaderProvider;
import com.quameto.common.request.BaseRequest;
import com.quameto.ui.adatpers.CarModelAdapter;
import com.quameto.ui.views.pullrefesh.LoadingLayout;
import com.quameto.ui.views.pullrefesh.PullToRefreshBase;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Paged list of car model photo sets.
 */

public class CarModelActivity extends BaseNetWorkActivity<CarModelContent, BaseRequest>
        implements DataLoader.ResultCallback<CarModelContent> {
    private PullToRefreshListView mListView;
    private CarModelAdapter mAdapter;
    private CarModelContent mData;

    private int mPageIndex = 0;

    @Override
    protected String getSubTitle() {
        return "美女车模";
    }

    @Override
    protected int getContentResId() {
        return R.layout.car_model_activity;
    }

    @Override
    protected void initViews() {
        // Hands the request to the controller, which makes the first load with it.
        updateData(getCarModelRequest());
        mListView = (PullToRefreshListView) findViewById(R.id.lv_car_model_list);
        // BOTH enables pull-down for a fresh first page and pull-up for the next page; each end
        // gets its own labels below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        LoadingLayout pullEndLabel = mListView.getLoadingLayout(true, false);
        pullEndLabel.setPullLabel("下拉刷新...");
        pullEndLabel.setRefreshingLabel("正在载入...");
        pullEndLabel.setReleaseLabel("放开刷新...");
        pullEndLabel = mListView.getLoadingLayout(false, true);
        pullEndLabel.setPullLabel("上拉刷新...");
        pullEndLabel.setRefreshingLabel("正在载入...");
        pullEndLabel.setReleaseLabel("放开刷新...");

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
    }

    @Override
    protected DataLoader getNetWorkModel() {
        return CarModelLoaderProvider.get(App.getInstance());
    }

    /**
     * When the adapter already exists, page 1 replaces the rows and any later page appends. For
     * example, after a pull-down mPageIndex is 1, so the list is reset; a following pull-up makes
     * it 2 and adds that page's rows.
     */
    private void setDatas() {
        if (mAdapter == null) {
            mAdapter = new CarModelAdapter(this, mData.result);
            mListView.setAdapter(mAdapter);
        } else if(mData != null) {
            if (mPageIndex == 1) {
                mAdapter.setData(mData.result);
            } else {
                mAdapter.addData(mData.result);
            }
        }
    }

    public void loadData(boolean isFirstPage) {
        if (isFirstPage) {
            resetState();
        }
        // Each call builds a fresh request, and building it advances mPageIndex, so a pull-up
        // after page 2 asks for page 3.
        getNetWorkModel().load(getCarModelRequest(), this);
    }

    private void resetState() {
        mPageIndex = 0;
    }

    @Override
    public void finishUpdate(CarModelContent data) {
        onReceiveData(data);
    }

    @Override
    public void onError(String errorMessage) {
        mListView.onRefreshComplete();
        // A message containing "no data" is treated as the end of the list and shown as a
        // last-page toast; other messages are shown as they are.
        if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("no data")) {
            TipUtils.showToast(this, "已经是最后一页了");
        } else {
            TipUtils.showToast(this, errorMessage);
        }
    }

    @Override
    public void onError(VolleyError error) {
        mListView.onRefreshComplete();
        // The page counter is stepped back so the next pull-up asks for the same page again,
        // except when the error message equals the "0x01" marker.
        if (mPageIndex > 0 && !"0x01".equals(error.getMessage())) {
            mPageIndex--;
        }
        TipUtils.showToast(this, "网络异常，请稍后重试");
    }

    @Override
    public void onReceiveData(CarModelContent data) {
        // The refresh indicator is stopped even for null data, which changes nothing else.
        mListView.onRefreshComplete();
        if (data != null) {
            mData = data;
            setDatas();
        }
    }

    private CarModelRequest getCarModelRequest() {
        return new CarModelRequest();
    }

    public class CarModelRequest extends BaseRequest {
        @Override
        protected Map<String, String> buildParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageSize", "10");
            // Pre-increment: the counter is advanced before it is sent, so each call to
            // buildParams requests the page after the last one, starting from 1 after a reset to
            // 0.
            params.put("pageNum", String.valueOf(++mPageIndex));
            params.put ("productid", "23");
            setPostParams(params);
            return params;
        }

        @Override
        public String getUrl() {
            return VolleyUtil.buildUrl(CommonUtils2.getApiBaseUrl("thirdplat/loadcarmodels?", CarModelActivity.this), buildParams());
        }
    }
}
