/*
 * Practice over wrong questions that starts past the leading questions last answered right.
 * Progress is not persisted; the start index is computed from each load.
 */
package com.quameto.ui.activitys.exercise;

import com.quameto.bean.Question;
import com.quameto.manager.ServiceProvider;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class ExericeRandomActivity extends ExerciseActivity {

	@Override
	protected rx.Observable<List<Question>> getQuestionObservable() {
		return ServiceProvider.getService().getWrongQuestions(carType, kemuType).doOnNext(new Action1<List<Question>>(){
			@Override
			public void call(List<Question> list) {
			    // Counts questions from the front until the first one whose isLastRight is false;
			    // for example, flags true, true, false, true give go_index 2.
			    rx.Observable.from(list)
                        .takeWhile(new Func1<Question, Boolean>(){
                            @Override
                            public Boolean call(Question question) {
                                return question.isLastRight();
                            }})
                        .doOnNext(new Action1<Question>(){
                            @Override
                            public void call(Question question) {
                                go_index++;
                            }
                        })
                        .subscribe();
			}});
	}

	int go_index = 0;
	@Override
	protected void saveQuestionIndexs(int _with_go_index) {
	}

	@Override
	protected int getIndex() {
		// If every question was right, the count reaches the list size and practice starts at 0
		// instead.
		return go_index < getQuestions().size() ? go_index : 0;
	}

	@Override
	protected void saveIsShowExerciseTips() {
		
	}

}
