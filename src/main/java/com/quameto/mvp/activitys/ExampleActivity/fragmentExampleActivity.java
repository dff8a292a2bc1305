/*
 * Shows fragments built on the network base classes. The activity places MyListViewFragment in its
 * inner_data_container, where ExamAnalysisPresenter pages exam analyses into a pull-to-refresh
 * list. MyFragment binds the same presenter to a plain BaseNetFragment. Each fragment ignores
 * setPresenter and keeps the presenter it creates.
 */
package com.quameto.mvp.activitys.ExampleActivity;

import android.view.View;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.ExamAnalysisInfo;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetFragment;
import com.quameto.mvp.activitys.BaseNetActivity.ListViewBaseFragment;
import com.quameto.ui.adatpers.analysis.AnalysisAdapter;
import com.quameto.ui.views.pullableview.PullToRefreshLayout;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class fragmentExampleActivity extends BaseActivity {

    @Override
    protected String getSubTitle() {
        return "ASDASDAD";
    }

    @Override
    protected void afterOnCreate() {
        getSupportFragmentManager().beginTransaction().replace(R.id.inner_data_container, new MyListViewFragment()).commit();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_car_gift;
    }

    public static class MyFragment extends BaseNetFragment implements ExampleContract.View2 {
        private ExampleContract.Presenter examplePresenter;
        @Override
        public void initViews() {
            examplePresenter = new ExamAnalysisPresenter(getActivity(), getStateView(), this);
            examplePresenter.load();
        }

        @Override
        public View getChildRoot() {
            View view = View.inflate(getActivity(), R.layout.activity_exceise_analysislist, null);
            return view;
        }

        @Override
        public void setPresenter(ExampleContract.Presenter presenter) {
        }

        @Override
        public void showData(List<ExamAnalysisInfo> list, boolean lastPage) {

        }

        @Override
        public void showContent(String content) {
            // Shows fixed text; the response summary in content is not used.
            TipUtils.showToast(getActivity(), "222222222211111111111");
        }
    }

    public static class MyListViewFragment extends ListViewBaseFragment implements ExampleContract.View2{
        private ExampleContract.Presenter examplePresenter;

        @Override
        public void initViews() {
            // super must run first because it sets lvCircleContainer, which the lines below use.
            super.initViews();
            examplePresenter = new ExamAnalysisPresenter(getActivity(), getStateView(), this);
            // The cast holds because ExamAnalysisPresenter implements OnRefreshListener. A
            // pull-down then resets to page 1, and a pull-up asks for the page after the last one
            // loaded.
            lvCircleContainer.setOnRefreshListener((PullToRefreshLayout.OnRefreshListener) examplePresenter);
            List<ExamAnalysisInfo> list = new ArrayList<>();
            // The adapter must exist before any response arrives, since setData drops data while
            // no adapter is set.
            setAdapter(new AnalysisAdapter(getActivity(), list));
            lvCircleContainer.autoRefresh();
        }

        @Override
        public void setPresenter(ExampleContract.Presenter presenter) {

        }

        @Override
        public void showData(List<ExamAnalysisInfo> list, boolean lastPage) {
            // The presenter passes its whole accumulated list, so after page 2 arrives the adapter
            // gets pages 1 and 2 together.
            setData(list, lastPage);
        }

        @Override
        public void showContent(String content) {
            TipUtils.showToast(getActivity(), "222222222211111111111");
        }
    }
}
