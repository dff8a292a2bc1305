package com.quameto.mvp.activitys.ExampleActivity;

import android.content.Context;

import com.quameto.bean.ExamAnalysisInfo;
import com.quameto.bean.ExamAnalysisList;
import com.quameto.common.request.BaseRequest;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.ExamAnalysisModel;
import com.quameto.mvp.model.ModelFactory;
import com.quameto.ui.views.pullableview.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paging state: onRefresh resets pageIndex to 1 and onLoadMore requests the page after the last one loaded.
 */
public class ExamAnalysisPresenter extends BaseNetPresenter implements ExampleContract.Presenter, PullToRefreshLayout.OnRefreshListener {

    List<ExamAnalysisInfo> analysisList = null;
    private ExampleContract.View2 view2;
    private Context context;
    private int pageIndex = 1;
    private int loadedPage = 0;


    public ExamAnalysisPresenter(Context context, BaseNetContract.View2 view1, ExampleContract.View2 view2) {
        super(context, view1);
        this.context = context;
        this.view2 = view2;
        view2.setPresenter(this);
    }

    public void loadData() {
        BaseRequest request = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                HashMap<String, String> params = new HashMap<>();
                // Both "id" and "pageindex" carry the page number. For page 3: id=3, pageindex=3,
                // pagesize=10.
                params.put("id", pageIndex + "");
                params.put("pageindex", pageIndex + "");
                params.put("pagesize", "10");
                return params;
            }
        };
        request.setTailUrl("exam/analysis");
        execute(ModelFactory.createModel(context, ExamAnalysisModel.class), request, new Callback<ExamAnalysisList>() {
            @Override
            public void onSuccess(ExamAnalysisList examAnalysisList) {
                super.onSuccess(examAnalysisList);
                // The server's pageindex decides the branch. Page 1 replaces the list; any other
                // page appends to the list kept from earlier responses. analysisList starts null,
                // so the first response to arrive replaces it.
                if (analysisList == null || examAnalysisList.getList().getPageindex() == 1) {
                    analysisList = examAnalysisList.getList().getInfolist();
                } else {
                    analysisList.addAll(examAnalysisList.getList().getInfolist());
                }
                loadedPage = examAnalysisList.getList().getPageindex();
                // After the first page the same list instance is passed every time, so the adapter
                // gets the growing list.
                view2.showData(analysisList, examAnalysisList.getList().isLastpage());
                view2.showContent(examAnalysisList.toString());
            }
        });
    }

    @Override
    public void load() {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page after the last loaded one is requested, so a failed page is requested again.
        pageIndex = loadedPage + 1;
        loadData();
    }
}
