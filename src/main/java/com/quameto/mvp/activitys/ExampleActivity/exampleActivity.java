/*
 * Shows a BaseNetActivity screen bound to ExamAnalysisPresenter, which switches its state view and
 * toasts the response text it passes to showContent.
 */
package com.quameto.mvp.activitys.ExampleActivity;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.ExamAnalysisInfo;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetActivity;
import com.quameto.zgz.R;

import java.util.List;

public class exampleActivity extends BaseNetActivity implements ExampleContract.View2 {
    private ExampleContract.Presenter examplePresenter;

    @Override
    protected String getSubTitle() {
        return "asdasd";
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_car_gift;
    }


    /**
     * The presenter is kept in examplePresenter instead, so the call made by
     * ExamAnalysisPresenter's constructor has no effect.
     */
    @Override
    public void setPresenter(ExampleContract.Presenter presenter) {
        //不做任何事情
    }


    /**
     * 可以在这个地方绑定presenter和逻辑的执行
     */

    @Override
    protected void afterOnCreate() {
        super.afterOnCreate();
        // getStateView supplies the View2 whose loading, content and error states the base
        // presenter switches.
        examplePresenter = new ExamAnalysisPresenter(this, getStateView(), this);
        examplePresenter.load();
    }

    @Override
    public void showData(List<ExamAnalysisInfo> list, boolean lastPage) {
    }


    @Override
    public void showContent(String content) {
        TipUtils.showToast(this, content);
    }
}
