package com.quameto.mvp.activitys.myquestionandanswer;

import com.quameto.mvp.adapter.myquestionandanswer.MyAnswerListAdapter;

/**
 * The "my answers" tab: the questions the user answered.
 */
public class MyAnswerFragment extends MyQuestionAndAnswerBaseFragment {

    /** "type" of the questions the user answered in "learncarask/userasks". */
    public static final String TYPE_ANSWER = "2";

    @Override
    protected MyQuestionAdapter getAdapter() {
        return new MyAnswerListAdapter(getActivity());
    }

    @Override
    protected String getType() {
        return TYPE_ANSWER;
    }

    @Override
    protected String getEmptyString() {
        return "您还没有回答过问题";
    }

    /** The base fragment keeps the presenter it creates; nothing else is needed here. */
    @Override
    public void setPresenter(MyQuestionContract.MyQuestionPresenterType presenter) {
    }
}
