/*
 * Shows "my questions" and "my answers" as two swipeable pages. The page adapter is given the two
 * fragment classes and installed on the ViewPager, then the LineTabIndicator is attached to that
 * pager.
 */
package com.quameto.mvp.activitys.myquestionandanswer;

import android.support.v4.view.ViewPager;

import com.quameto.mvp.activitys.BaseMvpActivity;
import com.quameto.mvp.adapter.myquestionandanswer.MyQuestionAndAnswerPageAdapter;
import com.quameto.ui.activitys.examgroup.message.LineTabIndicator;
import com.quameto.zgz.R;

/**
 * 类功能描述:我的问答页面
 */
public class MyQuestionAndAnswerActivity extends BaseMvpActivity{

    private ViewPager mPager;
    private LineTabIndicator mTab;
    @Override
    protected String getSubTitle() {
        return getString(R.string.my_question_answer_title);
    }
    @Override
    protected int getContentResId() {
        return R.layout.activity_my_question_answer;
    }

    @Override
    protected void afterOnCreate() {
        mPager = (ViewPager) findViewById(R.id.vp_my_question_answer_pager);
        MyQuestionAndAnswerPageAdapter adapter = new MyQuestionAndAnswerPageAdapter(this,mPager);
        // Tab order fixes the page index: 0 is questions, 1 is answers.
        adapter.addTab(getString(R.string.my_question_tab_title), MyQuestionFragment.class);
        adapter.addTab(getString(R.string.my_answer_tab_title),MyAnswerFragment.class);
        mPager.setAdapter(adapter);
        // The indicator is attached only after the pager has its adapter.
        mTab = (LineTabIndicator) findViewById(R.id.tab_my_question_answer_tabs);
        mTab.setViewPager(mPager);
    }
}
