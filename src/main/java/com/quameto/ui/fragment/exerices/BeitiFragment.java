package com.quameto.ui.fragment.exerices;

/**
 * A question page of memorise mode ("背题"): the right options are marked from the start, nothing
 * can be answered, and the explanation opens whenever the page is selected.
 */
public class BeitiFragment extends QuestionBaseFragment {

    @Override
    protected void onSetQuestion() {
        showResult(mQuestion.getAnswerTrue());
        setAllAnswerEnable(false);
    }

    @Override
    protected void onSelectedQuestion() {
        showExplain();
    }
}
