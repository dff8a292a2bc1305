/*
 * Pages through the user's questions or answers, chosen by type. loadQuestions requests pageIndex
 * with ten items per page, keeps page 1 as the list, appends later pages to it and passes that
 * same list to the view. onRefresh, fired by pulling at the list end, advances pageIndex and loads
 * again until the server marks the last page. pageIndex, lastPage and asks are shared across these
 * calls.
 */
package com.quameto.mvp.activitys.myquestionandanswer;

import android.content.Context;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.MyQuestionBean;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.ListRequest;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.ModelFactory;
import com.quameto.mvp.model.QuestionModel;
import com.quameto.ui.views.pullrefesh.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的问题和我的回答Presenter
 */

public class MyQuestionListPresenter extends BaseNetPresenter implements MyQuestionContract.MyQuestionPresenterType, PullToRefreshBase.OnRefreshListener {
    private int pageIndex = 1;
    private boolean lastPage = false;
    private Context context;
    private MyQuestionContract.MyQuestionView view;
    /**
     * Replaced by page 1 and appended to by later pages; the view holds this same list object.
     */
    private List<MyQuestionBean.AsksEntity> asks = null;

    private String type = null;

    public MyQuestionListPresenter(Context context, BaseNetContract.View2 stateView, MyQuestionContract.MyQuestionView view, String type) {
        super(context, stateView);
        this.context = context;
        this.view = view;
        // Registers itself with the view during construction.
        view.setPresenter(this);
        this.type = type;
    }

    public void loadQuestions() {
        // The account token is sent as the userid parameter.
        final String usid = AccountManager.getInstance(context).getToken();
        BaseRequest request = new ListRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", usid);
                params.put("pageindex", String.valueOf(pageIndex));
                params.put("pagesize", "10");
                params.put("type", type);

                return params;
            }
        };
        request.setTailUrl("learncarask/userasks");
        execute(ModelFactory.createModel(context, QuestionModel.class), request, new Callback<MyQuestionBean>() {
            @Override
            public void onSuccess(MyQuestionBean myQuestionBean) {
                super.onSuccess(myQuestionBean);
                view.showContent(myQuestionBean.toString());
                // The page index in the response, not the one requested, decides between replace
                // and append. For example, page 1 with 10 items gives 10 entries, and page 2
                // appended gives 20.
                if (myQuestionBean.getPageindex() == 1) {
                    asks = myQuestionBean.getAsks();
                } else {
                    asks.addAll(myQuestionBean.getAsks());
                }
                // Once the server reports the last page, onRefresh stops requesting.
                lastPage = myQuestionBean.isLastpage();
                view.showData(asks, myQuestionBean.getPageindex());
            }
        });
    }


    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshListView) {
        // On the last page, the pull only ends the refresh and shows a toast saying it is the last
        // page.
        if (lastPage) {
            pullToRefreshListView.onRefreshComplete();
            TipUtils.showToast(context,"已经是最后一页了");
        } else {
            // The index is advanced before the request, so the params ask for the next page.
            pageIndex += 1;
            loadQuestions();
        }
    }
}
