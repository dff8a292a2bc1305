/*
 * My wrong questions shown in recitation mode, with show-answer turned on before loading and
 * syncing suppressed.
 */
package com.quameto.ui.activitys.exercise;

public class ExerciseErrorBeitiActivity extends ExericesMyErrorActivity {
	 /**我的错题，背题模式**/
	@Override
	protected void loadData() {
		mSettingModel.setShowAnswer(true);
		super.loadData();
	}
	
	@Override 
	public void SyncExercise() {
		//重写掉，这里是背题
	}
}
