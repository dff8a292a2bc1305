/*
 * Shared fragment for the question and answer lists. initViews finds its views in the root from
 * getChildRoot, creates a MyQuestionListPresenter with the subclass type, starts the first load
 * and lets a pull at the list end fetch the next page. The presenter calls showData with its own
 * growing list, which the adapter keeps. An item click routes to that entry's detail action.
 */
package com.quameto.mvp.activitys.myquestionandanswer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quameto.bean.MyQuestionBean;
import com.quameto.common.ActionRouter;
import com.quameto.common.data.CollectItem;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetFragment;
import com.quameto.ui.views.pullrefesh.PullToRefreshBase;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import java.util.List;

/**
 * 我的问题和我的回答fragment的基类
 */

public abstract class MyQuestionAndAnswerBaseFragment extends BaseNetFragment implements AdapterView.OnItemClickListener,MyQuestionContract.MyQuestionView {
    private MyQuestionListPresenter myQuestionAndAnswerPresenter = null;
    private MyQuestionAdapter mAdapter = null;
    private TextView mEmptyMsg = null;
    protected PullToRefreshListView mInnerListView;
    private View root = null;

    /**
     * Depends on root from getChildRoot; if called before it, root is null.
     */
    @Override
    public void initViews() {
        mInnerListView = (PullToRefreshListView) root.findViewById(R.id.list_question);
        mEmptyMsg = (TextView) root.findViewById(R.id.tv_no_msg);
        mAdapter = getAdapter();
        myQuestionAndAnswerPresenter = new MyQuestionListPresenter(getActivity(),getStateView(),this,getType());
        // The first page is requested before the pull listener is attached, and the presenter
        // itself serves as that listener.
        myQuestionAndAnswerPresenter.loadQuestions();
        mInnerListView.setOnRefreshListener(myQuestionAndAnswerPresenter);
        // Only pulling at the end triggers a refresh, which the presenter treats as loading the
        // next page.
        mInnerListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mInnerListView.setAdapter(mAdapter);
        mEmptyMsg.setText(getEmptyString());
        mInnerListView.setOnItemClickListener(this);

    }
    protected abstract MyQuestionAdapter getAdapter();
    protected abstract String getType();
    protected abstract String getEmptyString();
    @Override
    public View getChildRoot() {
        root = View.inflate(getContext(), R.layout.fragment_my_question_answer_base, null);
        return root;
    }

    @Override
    public void showContent(String str) {

    }

    @Override
    public void showData(List<MyQuestionBean.AsksEntity> asks, int pageIndex) {

        if (mAdapter != null && mInnerListView != null && mEmptyMsg != null) {
            if (mAdapter.getCount() == 0) {
                mAdapter.setItems(asks);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // An empty list hides the list view and shows the subclass's empty message instead.
            if(mAdapter.isEmpty()){
                mInnerListView.setVisibility(View.GONE);
                mEmptyMsg.setVisibility(View.VISIBLE);
            }else {
                mEmptyMsg.setVisibility(View.GONE);
                mInnerListView.setVisibility(View.VISIBLE);
            }
            if (mInnerListView.isRefreshing()) {
                mInnerListView.onRefreshComplete();
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyQuestionBean.AsksEntity entity = (MyQuestionBean.AsksEntity) parent.getAdapter().getItem(position);
        ((CollectItem)entity.getDetailaction().getExtparam()).setType("1");
        ActionRouter.route(getContext(),entity.getDetailaction());
    }
}
