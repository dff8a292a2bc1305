package com.quameto.mvp.activitys.myquestionandanswer;

import com.quameto.mvp.adapter.myquestionandanswer.MyQuestionListAdapter;

/**
 * The "my questions" tab: the questions the user asked.
 */
public class MyQuestionFragment extends MyQuestionAndAnswerBaseFragment {

    /** "type" of the user's own questions in "learncarask/userasks". */
    public static final String TYPE_QUESTION = "1";

    @Override
    protected MyQuestionAdapter getAdapter() {
        return new MyQuestionListAdapter(getActivity());
    }

    @Override
    protected String getType() {
        return TYPE_QUESTION;
    }

    @Override
    protected String getEmptyString() {
        return "您还没有提过问题";
    }

    /** The base fragment keeps the presenter it creates; nothing else is needed here. */
    @Override
    public void setPresenter(MyQuestionContract.MyQuestionPresenterType presenter) {
    }
}
