/*
 * Shows a paged list of questions for the item named by the launching intent, with a bar for
 * asking a new one. initViews starts the first load through the base class with updateData, and
 * that result arrives in onReceiveData. Later pages come from pull-up through onRefresh and
 * getMoreData. Both paths append through handleData, which advances pageindex and records whether
 * the last page was reached, and results coming back from other screens clear the list and fetch
 * again from page 1.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.detail.DetailQuestionList;
import com.quameto.bean.detail.QuestionInfo;
import com.quameto.common.ActionRouter;
import com.quameto.common.Logger;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.QuestionListLoader;
import com.quameto.common.provider.ServiceLocator;
import com.quameto.common.request.DetailRequest;
import com.quameto.common.request.QuestionListRequest;
import com.quameto.common.request.RequestFactory;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.adatpers.DetailViewAdapter;
import com.quameto.ui.views.pullrefesh.PullToRefreshBase;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class DetailQuestionListActivity extends BaseNetWorkActivity<DetailQuestionList, DetailRequest> implements
	PullToRefreshBase.OnRefreshListener<ListView> {

    private static final String TAG = "DetailQuestionListActivity";
    /**
     * Taken from each response; when true, pull-up only ends the gesture and shows a last-page
     * toast.
     */
    private boolean isLastPage = false;
    /**
     * Next page for getMoreData, raised by handleData only while more pages remain and reset to 1
     * on reload.
     */
    private int pageindex = 1;
    private int pagesize = 20;
    private PullToRefreshListView mQuestionContainer;
    private DetailRequest mDetailParams;
    private DetailViewAdapter mAdapter;
    private List<QuestionInfo> questionInfoes;
    private View mBottomBar;

    @Override
    protected String getSubTitle() {
        return getString(R.string.title_detail_question_list);
    }

    @Override
    protected DataLoader<DetailQuestionList, DetailRequest> getNetWorkModel() {
        return QuestionListLoader.getInstance(getApplication());
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_detail_question_list;
    }

    @Override
    protected void initViews() {
        mBottomBar = findViewById(R.id.bottom_post_bar);
        mDetailParams = (DetailRequest) ActionRouter.parse(getIntent());
        // The post bar is hidden, and the adapter is told, when this item's id equals the stored
        // Jlid.
        mBottomBar.setVisibility(mDetailParams.id == UserPrefs.getJlid(mContext) ? View.GONE : View.VISIBLE);
        mQuestionContainer = (PullToRefreshListView) findViewById(R.id.question_container);
        mQuestionContainer.setOnRefreshListener(this);
        mAdapter = new DetailViewAdapter(this, mDetailParams.id == UserPrefs.getJlid(mContext), mDetailParams);
        mQuestionContainer.setAdapter(mAdapter);
        mQuestionContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The first page goes through the base class with the intent params; later pages are
        // fetched directly by getMoreData.
        updateData(mDetailParams);
        questionInfoes = new ArrayList<QuestionInfo>();
        mAdapter.setData(questionInfoes);
    }

    @Override
    public void onReceiveData(DetailQuestionList obj) {
        handleData(obj);
    }

    public void askQuestion(View v) {
        Intent intent = new Intent(this, SubmitQuestionActivity.class);
        intent.putExtra("detail_params", mDetailParams);
        // Request code 1; onActivityResult reacts to the result code, not to this value.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isLastPage) {
            mQuestionContainer.onRefreshComplete();
            TipUtils.showToast(this, "已经是最后一页了");
        } else {
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            getMoreData();
        }
    }

    private void getMoreData() {
        // Requests pagesize 20 rows at the current pageindex; the shared loader reports back to
        // the callback below.
        QuestionListRequest params = RequestFactory.createQuestionListRequest(mDetailParams.id + "", pageindex,
                pagesize, mDetailParams.detailType);
        QuestionListLoader.getSharedLoader(this).load(params, new DataLoader.ResultCallback() {

            @Override
            public void finishUpdate(Object t) {
                updateList((DetailQuestionList) t);

            }

            public void updateList(DetailQuestionList detailCommentList) {
                handleData(detailCommentList);
                mQuestionContainer.onRefreshComplete();
            }

            @Override
            public void onError(String errMsg) {
                Logger.d(TAG, "errMsg:" + errMsg);
                mQuestionContainer.onRefreshComplete();
                TipUtils.showToast(DetailQuestionListActivity.this, errMsg);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.d(TAG, "VolleyError:" + error.getMessage());
                mQuestionContainer.onRefreshComplete();
                // Only this one message shows a toast; other network errors are just logged.
                if ("0x01".equals(error.getMessage())) {
                    TipUtils.showToast(DetailQuestionListActivity.this, "当前网络不可用，请您设置网络连接");
                }

            }
        });

    }

    private void handleData(DetailQuestionList detailCommentList) {
        DetailQuestionList.ListEntity list = detailCommentList.getList();
        // There are no null checks here, so the response and its list must both be present.
        isLastPage = list.isLastpage();
        // An empty page sets the empty view only when it is the first page; e.g. page 3 returning
        // nothing leaves the rows already shown.
        if (list.getQuestionlist().isEmpty()) {
            setEmptyView();
            return;
        }

        questionInfoes.addAll(list.getQuestionlist());
        mAdapter.notifyDataSetChanged();

        // E.g. after page 1 with more to come, the next pull requests page 2; on the last page
        // pageindex stays.
        if (!isLastPage) {
            pageindex++;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Result code 1 does the same reset and reload as 100, whatever request produced it.
            case 1:
                pageindex = 1;
                isLastPage = false;
                questionInfoes.clear();
                mAdapter.notifyDataSetChanged();
                getMoreData();
                break;

            // Clears the rows and fetches again from page 1, so the earlier pages come back too.
            case 100:
                pageindex = 1;
                isLastPage = false;
                questionInfoes.clear();
                mAdapter.notifyDataSetChanged();
                getMoreData();
                break;
        }
    }

    private void setEmptyView() {
        if (pageindex == 1) {
            View emptyView = View.inflate(this, R.layout.empty_layout, null);
            TextView noDataTv = (TextView) emptyView.findViewById(R.id.noDataTv);
            noDataTv.setText(this.getResources().getString(R.string.no_one_wenda));
            // Set only after the first page proves empty, so the view appears only when there are
            // no rows at all.
            mQuestionContainer.setEmptyView(emptyView);
        }
    }
}
