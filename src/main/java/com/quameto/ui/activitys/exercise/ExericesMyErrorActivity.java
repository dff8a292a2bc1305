/*
 * Feeds the shared exercise screen a chapter-filtered question list, picked by the "mid" extra,
 * and opens it at the question named by the "question_id" extra. While the list passes through,
 * the number of questions before that id is counted into index, and getIndex returns that count.
 * Index saving and tip marking are no-ops, so this review leaves stored progress untouched. A
 * "from_push" extra first logs a notification click event.
 */
package com.quameto.ui.activitys.exercise;

import android.view.View;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Question;
import com.quameto.manager.ServiceProvider;
import com.quameto.zgz.R;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ExericesMyErrorActivity extends ExerciseActivity {

    private int index = 0;
    private boolean fromPush = false;

    @Override
    protected Observable<List<Question>> getQuestionObservable() {
        int mid = getIntent().getIntExtra("mid", 0);
        final int questionId = getIntent().getIntExtra("question_id", -1);
        fromPush = getIntent().getBooleanExtra("from_push", false);
        if (fromPush) StatisticsLogger.logClickEvent("LocalPush", "CuoTiHuiGu");
        return ServiceProvider.getService().getQuestionsByChapterFilter(carType, kemuType, mid)
                .doOnNext(new Action1<List<Question>>() {
                    @Override
                    public void call(List<Question> questionList) {
                        // Counts the questions ahead of the wanted id. For ids [5, 9, 12] and
                        // question_id 12, takeWhile passes 5 and 9, so index ends at 2. With the
                        // default -1 the predicate is false at once and index stays 0. An id that
                        // is not in the list leaves index equal to the list size.
                        Observable.from(questionList).takeWhile(new Func1<Question, Boolean>() {
                            @Override
                            public Boolean call(Question question) {
                                return questionId != -1 && questionId != question.getId();
                            }
                        }).doOnNext(new Action1<Question>() {
                            @Override
                            public void call(Question question) {
                                index++;
                            }
                        }).subscribe();
                    }
                });
    }

    @Override
    protected int getIndex() {
        return index;

    }

    @Override
    protected void saveQuestionIndexs(int i) {
    }

    @Override
    protected void saveIsShowExerciseTips() {
    }

    @Override
    protected void initBottomPanel(View panelView) {
        super.initBottomPanel(panelView);
        // The bottom panel's tv_paichu action is hidden in this review screen.
        panelView.findViewById(R.id.tv_paichu).setVisibility(View.GONE);
    }
}
