package com.quameto.ui.fragment.exerices;

/**
 * A question page of normal practice: the answer is marked as soon as it is given; a right answer
 * moves on when "auto next" is set, a wrong one opens the explanation. The explanation state of
 * the question is restored when its page is selected again.
 */
public class PraticeFragment extends QuestionBaseFragment {

    @Override
    protected void onCheckQuestion(String answer) {
        super.onCheckQuestion(answer);
        if (mQuestion.isRight()) {
            if (mSettingModel.isAutoNext()) {
                onGoNextScreen();
            }
        } else {
            showExplain();
        }
    }

    @Override
    protected void onSelectedQuestion() {
        if (mQuestion.getExtraInfo().isExplainshow()) {
            showExplain();
        } else {
            onShowExplain(false);
        }
    }
}
