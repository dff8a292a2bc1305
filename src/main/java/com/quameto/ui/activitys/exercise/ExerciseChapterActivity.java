/*
 * Practice limited to one chapter. Questions are loaded by the "cid" extra, while the saved
 * position and the shown-tip flag are keyed by the "pos" extra, both sent by the chapter list.
 */
package com.quameto.ui.activitys.exercise;

import com.quameto.bean.Question;
import com.quameto.db.helper.UserPrefs;
import com.quameto.manager.ServiceProvider;

import java.util.List;

public class ExerciseChapterActivity extends ExerciseActivity{

	int id = 0;
	int pos = 0;

	@Override
	protected rx.Observable<List<Question>> getQuestionObservable() {
		id= getIntent().getIntExtra("cid", 0);
		// The fields are set only here, so getIndex and the save methods use 0 until the questions
		// have been requested.
		pos = getIntent().getIntExtra("pos", 0);
		return ServiceProvider.getService().getQuestionsByChapterRange(carType, kemuType, id);
	}

	@Override
	protected void saveQuestionIndexs(int go_index) {
		// Progress is stored per car type, subject and list position, so each chapter row resumes
		// on its own.
		UserPrefs.setIntByTriple(mContext, carType, kemuType, pos, go_index);
	}

	@Override
	protected int getIndex() {
		return UserPrefs.getIntByTriple(mContext, carType, kemuType, pos);
	}
	
	@Override
	protected void saveIsShowExerciseTips() {
		UserPrefs.markTipShownWithKey(mContext, carType, kemuType, String.valueOf(pos));
	}
	
	@Override
	protected boolean isShowExerciseTips() {
		return UserPrefs.isTipShownWithKey(mContext, carType, kemuType, String.valueOf(pos));
	}
}
