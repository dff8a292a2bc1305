/*
 * Practice over the collected questions for the "mid" extra. It always starts at 0 and hides the
 * exclude button. Uncollecting removes the question from the list, and the screen closes when none
 * are left.
 */
package com.quameto.ui.activitys.exercise;

import android.view.View;

import com.quameto.bean.Question;
import com.quameto.manager.ServiceProvider;

import java.util.List;

public class ExericesCollectionActivity extends ExerciseActivity{
	/** 收藏 **/
	
	@Override
	protected rx.Observable<List<Question>> getQuestionObservable() {
		int mid = getIntent().getIntExtra("mid", 0);
		return ServiceProvider.getService().getFavoriteQuestions(
				carType, kemuType, mid);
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
		
	}
	
	@Override
	protected void initBottomPanel(View panel) {
		super.initBottomPanel(panel);
		getTvUp()[3].setVisibility(View.GONE);
		getTvUp()[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uncollecting and then removing the current item keeps the list limited to
				// collected questions.
				doCollection();
				removeItem(getCurrentItem());
				if (getQuestions().size() <= 0)
					finish();
				else
					onFragmentSelected(getCurQuestionFragment(), getCurrentItem());
			}
		});
	}

    @Override
    public void setCollectStatus() {
        super.setCollectStatus();
        // Every shown question is collected, so the label is always the cancel text.
        getTvUp()[0].setText("取消收藏");
    }
}
