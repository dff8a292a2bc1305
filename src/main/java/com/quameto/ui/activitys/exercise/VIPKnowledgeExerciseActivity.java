/*
 * Runs an exercise session over questions that match a keyword passed in the intent as
 * "intent_vip_question_mark". It plugs into ExerciseActivity through overrides: saving the index
 * and the tips flag does nothing, the start index comes from go_index (initially 0), and a toast
 * is shown whenever the last-question check is reported.
 */
package com.quameto.ui.activitys.exercise;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.Question;
import com.quameto.manager.ServiceProvider;
import com.quameto.zgz.R;

import java.util.List;

import rx.Observable;

public class VIPKnowledgeExerciseActivity extends ExerciseActivity {


	private String mStrQuestionMark="";
	int  go_index =0;
	
	@Override
	protected void getIntentData() {
		if (getIntent() != null) {
			mStrQuestionMark = getIntent().getStringExtra("intent_vip_question_mark");
		}
	}
	
	@Override
	protected void saveQuestionIndexs(int curindex) {
	}

	@Override
	protected void saveIsShowExerciseTips() {
	}

	@Override
	protected Observable<List<Question>> getQuestionObservable() {
		return ServiceProvider.getService().getQuestionsByKeyword(this,mStrQuestionMark,carType, kemuType);
	}
	
	@Override
	protected int getIndex() {
		return go_index;
	}
	
	@Override
	protected void onCheckLastQuestion(boolean isLastQuestion) {
		TipUtils.showToast(mContext, mContext.getString(R.string.last_question));
	}
}
