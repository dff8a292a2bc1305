/*
 * Recitation variant of practice that always uses answer-showing fragments and model type 4. It
 * stores and restores its position in a separate recitation counter keyed by car type and subject,
 * and never uploads answer details.
 */
package com.quameto.ui.activitys.exercise;

import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.fragment.exerices.BeitiFragment;
import com.quameto.ui.fragment.exerices.QuestionBaseFragment;

public class ExerciseBeitiActivity extends ExerciseActivity {

	// 顺序练习背题累计练习题数
	int slideQuestionCount = 0;

	@Override
	protected int getModelType() {
		return 4;
	}

	@Override
	protected QuestionBaseFragment getQuestionFragment() {
		return new BeitiFragment();
	}

	@Override
	protected void saveQuestionIndexs(int go_index) {
		// Called by the base onFragmentSelected outside review, so each page change saves the
		// position read back by getIndex.
		UserPrefs.setBeitiCount(mContext, carType, kemuType, go_index);
	}

	@Override
	protected void saveIsShowExerciseTips() {
		UserPrefs.markTipShown(mContext, carType, kemuType);
	}

	@Override
	protected int getIndex() {
		return UserPrefs.getBeitiCount(mContext, carType, kemuType);
	}

	@Override
	public void onFragmentSelected(QuestionBaseFragment fragment, int position) {
		super.onFragmentSelected(fragment, position);

		// 累计背题数
		slideQuestionCount++;
	}

	@Override
	protected void uploadDoDetail() {
		/* 背题模式不上传做题详情 */
	}
}
