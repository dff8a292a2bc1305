/*
 * Runs a timed mock exam over a question list loaded from the service, tracking right and wrong
 * counts as each answer is checked and counting elapsed seconds on a background Timer whose ticks
 * are posted to mHandler so the clock is redrawn on the thread that built the activity. The exam
 * ends when the countdown reaches zero, when every question is answered and submitted, or when the
 * user confirms an early hand-in or a failure prompt; each path goes through showResoult, which
 * scores the answers, saves the result and opens the result screen. Leaving with answered
 * questions is intercepted by canFinish so progress is not dropped silently.
 */
package com.quameto.ui.activitys.exam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.ExamResoult;
import com.quameto.bean.Question;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.provider.TaskModelProvider;
import com.quameto.common.account.AccountManager;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.exam.ResultActivity;
import com.quameto.ui.activitys.exercise.QuestionBaseActivity;
import com.quameto.ui.fragment.exam.ExamFragment;
import com.quameto.ui.fragment.exerices.QuestionBaseFragment;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.ui.views.dialog.PauseDialog;
import com.quameto.ui.views.dialog.SubmitConfirmDialog;
import com.quameto.zgz.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ExamActivity extends QuestionBaseActivity {
	private View titleView;
	/**
	 * Sum of the scores of wrongly answered questions, compared against the fail limit in
	 * onCheckQuestion.
	 */
	private int wrongSorce = 0;
	private int wrongCount = 0;
	private int rightCount = 0;
	private TextView txvRight, txvWrong;
	private TextView txvDoInfo;
	private ImageView btnBack;
	private TextView txvSubmit;
	private TextView txvTime;
	private TextView txvShoucang;
	private TextView txvshezhi;
	private View bottomView;
	/**
	 * True while the pause dialog is up, so onResume does not restart the clock behind it.
	 */
	private boolean mPauseDialogShow = false;
	private int totalCount;
	private ProgressBar doProgress;
	private boolean isTimerPasue = false;
	private final int UPDATE_TEXTVIEW= 0;
	/**
	 * Elapsed seconds, written by the Timer thread and read on the UI thread, hence volatile;
	 * pauseTimer keeps it, stopTimer resets it.
	 */
	private volatile int count = 0;
	/**
	 * Because this is final false, startTimer always schedules with a 1000 ms delay and period, so
	 * each tick is one second.
	 */
	private final boolean isPause = false;
	private final int delay = 650;
	private final int period = 650;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_TEXTVIEW:
				updateTextView();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// tv_first is the clock in the bottom panel and toggles pause; btn_ok comes from the
		// PauseDialog, which reports clicks back to this listener.
		switch (v.getId()) {
		case R.id.txvSubmit:
		    StatisticsLogger.logEventByKey("Test_Submit");
			handInExam();
			break;
			case R.id.btn_ok: {
				mPauseDialogShow = false;
				startTimer();
			}
			break;
			case R.id.tv_first: {
			    StatisticsLogger.logEventByKey("Test_Pause");
				if (isTimerPasue) {
					startTimer();
				} else {
					mPauseDialogShow = true;
					pauseTimer();
					PauseDialog dialog = new PauseDialog(mContext);
					dialog.setOnClickListener(this);
					dialog.show();
				}
			}
			break;
			case R.id.tv_second: {
			    StatisticsLogger.logEventByKey("Test_Collection");
				doCollection();
				setCollectStatus();
			}
			break;
			case R.id.tv_fourth:
			    StatisticsLogger.logEventByKey("Test_Set");
			    goToSet();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected String getPageName() {
		return "SimulateTestActivity";
	}

	/**
	 * initScrore runs before the base setup and startTimer so totalCount holds the time limit
	 * before anything reads or counts down from it.
	 */
	protected void initViews() {
        StatisticsLogger.logEventByKey("HomeActivity_Test");
		initScrore();
		super.initViews();
		startTimer();
	}

	@Override
	protected QuestionBaseFragment getQuestionFragment() {
		return new ExamFragment();
	}

	@Override
	protected Observable<List<Question>> getQuestionObservable() {
		return ServiceProvider.getService().getQuestionsByFilterM(carType, kemuType);
	}

	@Override
	protected void initBottomPanel(View baseView) {
		super.initBottomPanel(baseView);
		bottomView = View.inflate(mContext, R.layout.layout_exam_panel, (ViewGroup) baseView);
		doProgress = (ProgressBar) bottomView.findViewById(R.id.doProgress);
		txvSubmit = (TextView) bottomView.findViewById(R.id.txvSubmit);
		txvSubmit.setOnClickListener(this);
		txvTime = (TextView) bottomView.findViewById(R.id.tv_first);
		txvTime.setOnClickListener(this);
		txvSubmit = (TextView) bottomView.findViewById(R.id.txvSubmit);
		txvSubmit.setOnClickListener(this);
		txvShoucang = (TextView) bottomView.findViewById(R.id.tv_second);
		txvShoucang.setOnClickListener(this);
		txvshezhi = (TextView) bottomView.findViewById(R.id.tv_fourth);
		txvshezhi.setOnClickListener(this);
		String time = CommonUtils.formatClock(totalCount);
		txvTime.setText(time);
	}

	/**
	 * set the top panel text
	 */
	protected void setUpPanel() {
		// Shows the one-based position, e.g. item 0 of 100 reads "1/100".
		txvDoInfo.setText(getCurrentItem() + 1 + "/" + getQuestions().size());
	}

	protected void setBottomPanel() {
		// The max is set only while it is still 0, so the bar's range is fixed to the first
		// question count seen.
		if (doProgress.getMax() == 0) {
			doProgress.setMax(getQuestions().size());
		}
		setCollectStatus();
	}

	protected void updateUpPanel() {
		findViewById(R.id.exam_title_divider).setBackgroundResource(getRes(R.color.choice_qustion_divider_color));
		btnBack.setImageResource(getRes(R.drawable.icon_top_back));
		titleView.findViewById(R.id.txvTitle).setBackgroundResource(
				getRes(R.color.title_bg_color));
		txvDoInfo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				getRes(R.drawable.icon_exercise_board)), null, null, null);
		txvDoInfo.setTextColor(getResources().getColor(getRes(R.color.title_text)));
		txvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				getRes(R.drawable.icon_question_right)), null, null, null);
		txvRight.setBackgroundResource(getRes(R.drawable.bg_exambar_right));
		txvRight.setTextColor(getResources().getColor(getRes(R.color.topleft_button_title_text)));
		txvWrong.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				getRes(R.drawable.icon_question_wrong)), null, null, null);
		txvWrong.setTextColor(getResources().getColor(
				getRes(R.color.topright_button_title_text)));
		txvWrong.setBackgroundResource(getRes(R.drawable.bg_exambar_wrong));
	}

	/**
	 * Re-applies theme resources through getRes; the favourite button keeps its selected colour so
	 * a theme change does not hide the collected state.
	 */
	protected void updateBottomPanel() {
		super.updateBottomPanel();
		txvShoucang.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(getRes(R.drawable.btn_icon_examin_shoucang)),
				null, null);
		txvshezhi.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(getRes(R.drawable.icon_examin_shezhi)),
				null, null);
		if (txvShoucang.isSelected()) {
			txvShoucang.setTextColor(getResources().getColor(getRes(R.color.tab_buttom_text_selected)));
		} else {
			txvShoucang.setTextColor(getResources().getColor(getRes(R.color.tab_buttom_text)));
		}
		txvshezhi.setTextColor(getResources().getColor(getRes(R.color.tab_buttom_text)));
		txvTime.setTextColor(getResources().getColor(getRes(R.color.base_green)));
		txvTime.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getRes(R.drawable.icon_exam_timer)), null, null, null);
		txvSubmit.setTextColor(getResources().getColor(getRes(R.color.base_green)));
        txvTime.setBackgroundResource(getRes(R.drawable.item_exam_submitbtn_left));
        txvSubmit.setBackgroundResource(getRes(R.drawable.item_exam_submitbtn_right));
        doProgress.setProgressDrawable(getResources().getDrawable(getRes(R.drawable.progress_bar_exam)));
	}
	
	protected void setCollectStatus() {
		// Mirrors the current question's collected flag in the favourite button's selection,
		// colour and label; called after each toggle and on every bottom-panel refresh.
		if (getCurQuestion().iscollect()) {
			txvShoucang.setSelected(true);
			txvShoucang.setTextColor(getResources().getColor(getRes(R.color.tab_buttom_text_selected)));
			txvShoucang.setText(getResources().getString(R.string.exam_cancel_collect));
		} else {
			txvShoucang.setTextColor(getResources().getColor(getRes(R.color.tab_buttom_text)));
			txvShoucang.setSelected(false);
			txvShoucang.setText(getResources().getString(R.string.exam_collect));
		}
	}

	protected void initFeature() {
		super.initFeature();
	}

	private void updateTextView() {
		// Remaining seconds; with a limit of 2700 and count 2699 the clock shows 1 second, and on
		// the next tick key is 0 and the exam is submitted.
		int key = totalCount - count;
		if (key == 0) {
			pauseTimer();
			// Cleared after pauseTimer so onResume does not restart a clock for an exam that has
			// already ended.
			isTimerPasue = false;
			showResoult();
		} else {
			String time = CommonUtils.formatClock(key);
			txvTime.setText(time);

		}
	}

	private void startTimer() {
		// Any earlier Timer and task are cancelled first so two tasks never increment count at
		// once.
		isTimerPasue = false;
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				count++;
				sendMessage(UPDATE_TEXTVIEW);
			}
		};
		if (mTimer != null && mTimerTask != null) {
			mTimer.schedule(mTimerTask, isPause ? delay : 1000,
					isPause ? period : 1000);
		}
	}

	private void sendMessage(int id) {
		// Message.obtain reuses pooled messages; the message only carries the what code for
		// handleMessage.
		if (mHandler != null) {
			Message message = Message.obtain(mHandler,id);
			mHandler.sendMessage(message);
		}
	}
	/**
	 * Unlike pauseTimer this also zeroes count; it is only used on destroy.
	 */
	private void stopTimer() {
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
		count = 0;
	}

	@Override
	public void onResume() {
		// Restarts only if the clock was paused (onPause always pauses it) and the pause dialog is
		// not showing, where btn_ok restarts it instead.
		if (!mPauseDialogShow) {
			if (isTimerPasue) {
				startTimer();
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		pauseTimer();
		super.onPause();
	}

	/**
	 * Cancels the Timer and task but keeps count, so a later startTimer resumes from the same
	 * elapsed time.
	 */
	private void pauseTimer() {
		isTimerPasue = true;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	private void showResoult() {
		List<Question> qList = getQuestions();
		if(qList != null){
			int sorce = 0;
			// This local count, not the rightCount field, is saved: it counts questions whose
			// stored answer equals the correct one, so with 100 questions of which 92 match at 1
			// point each, sorce is 92 and rightCount is 92.
			int rightCount = 0;
			for (int i = 0; i < qList.size(); i++) {
				if (qList.get(i).getAnswerTrue().equals(qList.get(i).getMy_answer())) {
					sorce += qList.get(i).getScore();
					rightCount ++;
				}
			}
			
			// The task status is set only for a non-advanced level, a plain exam (type -1) and a
			// score of at least 90.
			if (!CommonUtils2.isAdvancedLevel(mContext)
					// 押题包没用
					&& getVIPEXAMType() == -1
					// 考试分数90分以上
					&& sorce >= 90) {
				int type = kemuType == 4 ? 109 : 108;
				TaskModelProvider.getService().setTaskStatus(type);
			}
			String title = CommonUtils.getExamResultTitle(this, sorce, carType);
			String userName = UserPrefs.getDisplayName(mContext);
			final ExamResoult resoult = new ExamResoult();
			resoult.add_time = System.currentTimeMillis();
			resoult.car_type = carType;
			resoult.error_count = wrongCount;
			// Exam type 2 marks an exam opened with the baoguo extra, 1 any other.
			resoult.exam_type = getVIPEXAMType() == 3 ? 2 : 1;
			resoult.kemu = kemuType;
			resoult.question_count = qList == null ? 0 : qList.size();
			resoult.result_name = title;
			resoult.right_count = rightCount;
			resoult.score = sorce;
			// use_time is count, the elapsed seconds at submission.
			resoult.use_time = count;
			resoult.user_name = userName;
			ServiceProvider.getService().saveExamResult(getVIPEXAMType() == 3 ? 2 : 1, sorce, count, title, carType, kemuType, rightCount, userName,
					null, getQuestions(), String.valueOf(resoult.add_time))
			.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
				@Override
				public void call(Integer result) {
					Intent checkResoult = new Intent(ExamActivity.this, ResultActivity.class);
					checkResoult.putExtra("vip_test_type", getVIPEXAMType());
					if (getVIPEXAMType() == 0) {
						checkResoult.putExtra("vip_intent_phase", getIntent().getIntExtra("vip_intent_phase", 0));
						checkResoult.putExtra("vip_intent_chapter", getIntent().getIntExtra("vip_intent_chapter", 0));
					}
					resoult.id = result;
					checkResoult.putExtra("RESULT", resoult);
					startActivity(checkResoult);
					// Calls the base finish directly, skipping canFinish, which would otherwise
					// show the exit dialog once questions are answered.
					ExamActivity.super.finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
				}
			});
		}
	}

	protected int getVIPEXAMType() {
		// Returns 3 when the intent carries baoguo = true, else -1; a null intent also gives -1.
		return getIntent() != null && getIntent().getBooleanExtra("baoguo", false) ? 3 : -1;
	}

	private void initScrore() {
		Intent intent = getIntent();
		// An explicit kemutype extra overrides the inherited subject before the time limit is
		// looked up for it.
		if (intent != null && intent.hasExtra("kemutype")) {
			kemuType = intent.getIntExtra("kemutype", 1);
		}
        totalCount = CommonUtils.getExamTimeLimit(carType, kemuType);
	}

	protected void onDestroy() {
		stopTimer();
		super.onDestroy();
	}

	// 提交考试
	@SuppressLint("NewApi")
    protected void handInDialog(int complete) {
		// The count passed in is the unanswered total; confirming submits anyway, and the other
		// button jumps to the first unanswered question and closes the shared dialog.
		SubmitConfirmDialog.show(this, getQuestions().size() - complete, new ConfirmDialog.ClickListener() {
			@Override
			public void onClick(View view) {
				showResoult();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View view) {
				for (int i = 0; i < getQuestions().size(); i++) {
					if (getQuestions().get(i).getMy_answer() == null) {
						setCurrentItem(i);
						SubmitConfirmDialog.dialog.dismiss();
						break;
					}
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void handExamFailed(final int sorce) {
		// mIsContinueExam is set on any dismissal, so this prompt is shown at most once per exam
		// and later wrong answers add no further prompts.
		if (!mIsContinueExam) {
			final ConfirmDialog dialog = new ConfirmDialog(mContext);
			dialog.setTitle(R.string.alart_title);
			dialog.setOkText(android.R.string.ok);
			dialog.setCancelText(R.string.continue_exam);
			if (kemuType == 4) {
				dialog.setMessage(getString(R.string.dialog_push_anser_kemu4_auto, sorce));
			} else {
				dialog.setMessage(getString(R.string.dialog_push_anser_kemu4_auto, sorce));
			}
			dialog.setOkClickListener(new ConfirmDialog.ClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					showResoult();
				}
			});
			dialog.setCancelClickListener(new ConfirmDialog.CancelListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.setDismissListener(new ConfirmDialog.InputDialogDismissListener() {
				@Override
				public void onDismiss() {
					mIsContinueExam = true;
				}
			});
			dialog.show();
		}
	}

	private boolean mIsContinueExam = false;

	/**
	 * Back presses and the title back button both come through here, so the answered-questions
	 * check applies to each.
	 */
	public void finish() {
	    if (canFinish()) {
	        super.finish();
	    }
	}

	protected boolean canFinish() {
	    boolean result = true;
        int complete = 0;
        // The null check sits in the loop condition so finishing before questions have loaded does
        // not throw.
        for (int i = 0; getQuestions() != null && i < getQuestions().size(); i++) {
            if (getQuestions().get(i).getMy_answer() != null) {
                complete++;
            }
        }
        // With no answers yet the activity finishes at once; with at least one, finishing is
        // deferred to the exit dialog.
        if (complete > 0) {
            result = false;
            showExitDialog(complete);
        }
        return result;
	}

	private void showExitDialog(int complete) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		// For 100 questions with 40 answered, left is 60 and OK leaves without saving; with all
		// 100 answered, left is 0 and OK submits instead.
		int left = getQuestions().size() - complete;
		if (left == 0) {
			dialog.setMessageRes(R.string.dialog_all_done);
		} else {
			dialog.setMessage(getString(R.string.dialog_undo_left_sure, left));
		}
		dialog.setCancelText(android.R.string.cancel);
		dialog.setOkText(android.R.string.ok);
		dialog.setOkClickListener(new ConfirmDialog.ClickListener() {

			@Override
			public void onClick(View view) {
				if(left == 0){
					showResoult();
				}else {
					ExamActivity.super.finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Submits at once only when every question has an answer (my_answer non-null); otherwise a
	 * confirmation shows how many are left, e.g. 100 questions with 95 answered reports 5.
	 */
	private boolean handInExam() {
		boolean result = true;
		int complete = 0;
		for (int i = 0; i < getQuestions().size(); i++) {
			if (getQuestions().get(i).getMy_answer() != null) {
				complete++;
			}
		}
		if (complete == getQuestions().size()) {
			showResoult();
		} else {
			result = false;
			handInDialog(complete);
		}
		return result;
	}

	@Override
	public void onCheckQuestion(Question model) {
		super.onCheckQuestion(model);
		writeToStatistical(kemuType == 1 ? "OneSimulateTestActivity_fangwenzongshu" : "FourSimulateTestActivity_fangwenzongshu", false);
		if (getCurQuestion().isWrong()) {
		    // Points of each wrong answer are summed; with 2-point questions and a non-advanced
		    // level the sixth wrong answer makes 12, which exceeds 10 and raises the failure
		    // prompt.
		    wrongSorce += model.getScore();
		    wrongCount++;
			if (!CommonUtils2.isAdvancedLevel(this) && wrongSorce > 10) {
			    handExamFailed(10);
			} else if (CommonUtils2.isAdvancedLevel(this)) {
				// For car types outside the listed cases the limit stays at Integer.MAX_VALUE, so
				// no failure prompt is raised.
				int limitScore = Integer.MAX_VALUE;
				switch (UserPrefs.getCarType(mContext)) {
				case 4:
				case 5:
				case 6:
				case 8:
					limitScore = 20;
					break;
				case 7:
					limitScore = 10;
					break;
				default:
					break;
				}
				if(wrongSorce > limitScore){
					handExamFailed(limitScore);
				}
			} 
		} else {
			rightCount++;
		}
		txvRight.setText("" + rightCount);
		txvWrong.setText("" + wrongCount);
		// Progress counts checked answers, right plus wrong, against the max set in
		// setBottomPanel.
		doProgress.setProgress(rightCount + wrongCount);
	}

	@Override
	protected int getModelType() {
		return 1;
	}

	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Exercise and exam data are synced on every stop, but only for a signed-in account.
		if (AccountManager.getInstance(this).isLoggedIn()) {
			SyncExercise();
			SyncExam();
		}
	}

	@Override
	protected void initUpPanel(FrameLayout titleBarView) {
		// The title bar is inflated only once; later calls keep the existing views and listeners.
		if (titleView == null) {
			titleView = View.inflate(this, R.layout.exam_title, titleBarView);
			txvRight = (TextView) titleView.findViewById(R.id.txvRight);
			txvWrong = (TextView) titleView.findViewById(R.id.txvWrong);
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
                    StatisticsLogger.logEventByKey("Test_Model");
					if (isBoardShow()) {
						closeBoard();
					} else {
						openBoard();
					}
				}
			};
			// txvDoInfo is looked up on the activity, not inside titleView.
			txvDoInfo = (TextView) findViewById(R.id.txvDoInfo);
			txvDoInfo.setOnClickListener(listener);
			txvRight.setOnClickListener(listener);
			txvWrong.setOnClickListener(listener);
			btnBack = (ImageView) titleView.findViewById(R.id.exam_btn_back);
			btnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
	}

	// 当数据拉取后
	protected void onLoadDataFinish(List<Question> result) {
		super.onLoadDataFinish(result);
		// The counters stay in their default state when the load returns null or no questions.
		if (result != null && result.size() > 0) {
			txvRight.setVisibility(View.VISIBLE);
			txvWrong.setVisibility(View.VISIBLE);
			txvDoInfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onShowSettingDialog(final Dialog dialog) {
        // Hides two rows of the shared settings dialog for the exam.
        dialog.findViewById(R.id.vSettingBeiti).setVisibility(View.GONE);
        dialog.findViewById(R.id.vSettingNext).setVisibility(View.GONE);
	}

}
