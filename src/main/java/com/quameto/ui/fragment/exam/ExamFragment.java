package com.quameto.ui.fragment.exam;

import com.quameto.ui.fragment.exerices.QuestionBaseFragment;

/**
 * A question page of the mock exam: the answer is marked when given and a right answer moves on
 * to the next question. The explanation is never shown during the exam.
 */
public class ExamFragment extends QuestionBaseFragment {

    @Override
    protected void onCheckQuestion(String answer) {
        super.onCheckQuestion(answer);
        if (mQuestion.isRight()) {
            onGoNextScreen();
        }
    }
}
