/*
 * Reuses the exam screen to revisit the questions of a past exam, loaded by the examId extra,
 * opening the question board as soon as they arrive. It replaces the exam fragment with a review
 * fragment, hides the right counter and the clock control, and makes leaving unconditional. The
 * submit button becomes a retake button that returns to the exam start screen, and syncing and
 * detail upload are turned into no-ops.
 */
package com.quameto.ui.activitys.exam;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quameto.bean.Question;
import com.quameto.manager.ServiceProvider;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.ui.fragment.exerices.QuestionBaseFragment;
import com.quameto.ui.fragment.exerices.ReviewFragment;
import com.quameto.zgz.R;

import java.util.List;

import rx.Observable;

public class ExamReviewActivity extends ExamActivity{
	private TextView txvChongkao;
	@Override
	protected Observable<List<Question>> getQuestionObservable() {
		// A missing examId extra falls back to 0.
		int examId = getIntent().getIntExtra("examId", 0);
		return ServiceProvider.getService().getUnansweredQuestions(examId);
	}
	
	@Override
	protected void onLoadDataFinish(List<Question> result) {
		super.onLoadDataFinish(result);
		if(result != null && result.size() > 0){
			openBoard();
		}
	}
	
	@Override
	protected void initUpPanel(FrameLayout baseView) {
		super.initUpPanel(baseView);
		findViewById(R.id.txvRight).setVisibility(View.GONE);
	}
	
	@Override
	protected void setUpPanel() {
		super.setUpPanel();
		TextView txvWrong = (TextView)findViewById(R.id.txvWrong);
		// Unlike the base class, the wrong counter here shows the number of loaded questions.
		txvWrong.setText(getQuestions().size()+"");
	}
	
	@Override
	protected QuestionBaseFragment getQuestionFragment() {
		return new ReviewFragment();
	}
	
	@Override
	protected String getPageName() {
		return "ExamReviewActivity";
	}
	
	@Override
	protected String getSubTitle() {
		return "错题回顾";
	}
	
	protected boolean isShowExerciseTips(){
		return false;
	}
	
	/**
	 * Always true, so back and the title back button leave without the exit dialog.
	 */
	protected boolean canFinish(){
		return true;
	}
	
	protected void uploadDoDetail(){
	}
	
	@Override
	protected void initFeature() {
	}
	
	@Override
	protected void initBottomPanel(View baseView) {
		super.initBottomPanel(baseView);
		baseView.findViewById(R.id.tv_first).setVisibility(View.GONE);
		txvChongkao = (TextView)baseView.findViewById(R.id.txvSubmit);
		txvChongkao.setText("重新考试");
		txvChongkao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				writeToStatistical("SimulateTestActivity_submit", false);
				Intent intent = new Intent(mContext, ReadyToExamActivity.class);
                // CLEAR_TOP reuses an existing ReadyToExamActivity in the task and closes the
                // screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	protected void updateBottomPanel() {
		super.updateBottomPanel();
		txvChongkao.setBackgroundResource(getRes(R.drawable.item_exam_chongkaobtn));
	}
	
	/**
	 * Both sync methods are empty, so the inherited onStop sends nothing for a review.
	 */
	public void SyncExercise(){
	}
	
	public void SyncExam(){
	}
}
