/*
 * Contract between the question list fragments and MyQuestionListPresenter. showContent receives
 * the raw response as text, and showData receives the accumulated list together with the page
 * index it came from.
 */
package com.quameto.mvp.activitys.myquestionandanswer;

import com.quameto.bean.MyQuestionBean;
import com.quameto.mvp.BaseView;

import java.util.List;

/**
 * 我的问题和我的回答页面契约类
 */

public interface MyQuestionContract {
    public interface MyQuestionPresenterType{

    }

    public interface MyQuestionView extends BaseView<MyQuestionPresenterType>{

        void showContent(String str);

        void showData(List<MyQuestionBean.AsksEntity> asks, int pageIndex);
    }
}
