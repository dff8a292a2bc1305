/*
 * Practice over questions filtered by the "mid" extra. It always starts at the first question and
 * saves neither progress nor tip state. When nothing is loaded, a button opens ordered practice,
 * and the list reloads on return.
 */
package com.quameto.ui.activitys.exercise;

import android.content.Intent;
import android.view.View;

import com.quameto.bean.Question;
import com.quameto.manager.ServiceProvider;
import com.quameto.zgz.R;

import java.util.List;

public class ExerciseErrorUndoActivity extends ExerciseActivity {
	/** 未做的错题 **/
	
	@Override
	protected rx.Observable<List<Question>> getQuestionObservable() {
		int mid = getIntent().getIntExtra("mid", 0);
		return  ServiceProvider.getService().getQuestionsByFilterJ(carType, kemuType, mid);
	}

	@Override
	protected int getIndex() {
		return 0;
	}

	@Override
	protected void saveQuestionIndexs(int go_index) {
	}

	@Override
	protected void saveIsShowExerciseTips() {

	};

	@Override
	protected void onLoadDataFinish(List<Question> list) {
		super.onLoadDataFinish(list);
		// A null or empty result is what reveals the button, so loaded questions keep it hidden.
		if (list == null || list.size() <= 0) {
			findViewById(R.id.btn_randomEnter).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_randomEnter).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, OrdeExerciseActivity.class);
					// The flag marks ordered practice as opened from this button, so its exit
					// skips the guide event.
					intent.putExtra("enterFromButton", true);
					startActivityForResult(intent, 10006);
				}
			});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads for request 10006 whatever the result code, so questions done in
		// ordered practice can appear.
		if(requestCode == 10006) {
			loadData();
		}
	};

}
