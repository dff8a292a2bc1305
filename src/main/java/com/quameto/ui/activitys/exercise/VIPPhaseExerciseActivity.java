/*
 * Runs a practice session for one chapter of a VIP phase. Intent extras give a zero-based phase
 * and chapter, and questions are requested with both shifted to one-based. Each checked question
 * starts a ChapterFinishTask, which may show a ChapterDialog once stored progress and question
 * labels show the chapter is finished. Confirming the dialog advances the chapter, saves progress
 * if it moves forward, and fetches chapter questions before closing. mNeedShowDialog is cleared
 * when the chapter was already finished at load time, so the dialog appears only for a chapter
 * completed in this session.
 */
package com.quameto.ui.activitys.exercise;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.Question;
import com.quameto.common.account.AccountManager;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.sync.QuestionSync;
import com.quameto.ui.fragment.exerices.PraticeFragment;
import com.quameto.ui.fragment.exerices.QuestionBaseFragment;
import com.quameto.ui.views.dialog.ChapterDialog;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class VIPPhaseExerciseActivity extends ExerciseActivity {

    private int mPhaseStartFromZero = 0;
    private int mChapterStartFromZero = 0;
    private int mCurrentPhaseTotalChapter = 0;
    private boolean mNeedShowDialog = true;
    private int go_index = 0;
    @Override
    protected void getIntentData() {
        if (getIntent() != null) {
            mPhaseStartFromZero = getIntent().getIntExtra("vip_intent_phase", 0);
            mChapterStartFromZero = getIntent().getIntExtra("vip_intent_chapter", 0);
            mCurrentPhaseTotalChapter = getIntent().getIntExtra("vip_current_phase_total_chapter", 1);
            // Only the phase is range-checked (0 to 4); the chapter is used exactly as received.
            if (mPhaseStartFromZero < 0 || mPhaseStartFromZero > 4) {
                //传过来的数据不对，置为默认值
                mPhaseStartFromZero = 0;
            }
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
        // Converts to one-based numbers for the request, so phase 0, chapter 2 asks for phase 1,
        // chapter 3.
        return ServiceProvider.getService().getQuestionsByKeyword(mContext, mPhaseStartFromZero + 1, mChapterStartFromZero + 1, carType, kemuType)
                .doOnNext(new Action1<List<Question>>() {
                    @Override
                    public void call(List<Question> questionList) {

                        //章节内容已经做完
                        if (checkIsCurrentChapterFinished()) {
                            mNeedShowDialog = false;
                        }
                    }

                });
    }
    

    @Override
    protected int getIndex() {
        return go_index;
    }

    @Override
    protected QuestionBaseFragment getQuestionFragment() {
        return new PraticeFragment();
    }


    @Override
    public void onCheckQuestion(Question question) {
        super.onCheckQuestion(question);
        // A new task is started for every checked question, and each one repeats the finish check.
        new ChapterFinishTask().execute();
    }

    private class ChapterFinishTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The check reads preferences and question labels, so it runs off the UI thread.
            return isChapterFinished(params);
        }

        @Override
        protected void onPostExecute(Boolean isFinished) {
            showFinishDialog(isFinished);
        }

        protected Boolean isChapterFinished(Void... params) {
            return checkIsCurrentChapterFinished();
        }

        protected void showFinishDialog(Boolean isFinished) {
            // The decision uses mNeedShowDialog and a fresh call to checkIsCurrentChapterFinished
            // on the UI thread, not the isFinished argument.
            if (!mNeedShowDialog||
                    !checkIsCurrentChapterFinished()) {
                return;
            }
            ChapterDialog dialog = new ChapterDialog(mContext, mChapterStartFromZero);
            dialog.setOnButtonClickListener(new ChapterDialog.ChapterDialogListener() {
                @Override
                public void onClick(View contentView) {
                    // The chapter is advanced first, so the comparison and the saved progress
                    // refer to the new value.
                    mChapterStartFromZero++;
                    String token = AccountManager.getInstance(mContext).getToken();
                    int phaseFinished = UserPrefs.getVipPhaseProgress(mContext, token, kemuType, carType);
                    int chapterFinished = UserPrefs.getVipChapterProgress(mContext, token, kemuType, carType);
                    // Progress is written only if it moves forward. With stored phase 1, chapter 2
                    // and current phase 1, chapter now 3, the condition holds and chapter 3 is
                    // saved. With a stored chapter of 4, or a later stored phase, nothing is saved
                    // or fetched.
                    if (phaseFinished <= mPhaseStartFromZero &&
                            !(phaseFinished == mPhaseStartFromZero && chapterFinished >= mChapterStartFromZero)) {

                        UserPrefs.setVipPhaseProgress(mContext, token, kemuType, carType, mPhaseStartFromZero);
                        UserPrefs.setVipChapterProgress(mContext, token, kemuType, carType, mChapterStartFromZero);
                        // The phase is sent as phase + 1, while the chapter is sent as the already
                        // incremented value without adding 1; after finishing zero-based chapter
                        // 2, the value sent is 3.
                        QuestionSync.fetchChapterQuestions(mContext, mPhaseStartFromZero + 1, mChapterStartFromZero, carType, kemuType, new VolleyUtil.ResultCallback<QuestionSync.PhraseChapterResult>() {

                            @Override
                            public void onSuccess(QuestionSync.PhraseChapterResult phraseChapterResult) {
                                handleSyncResult(phraseChapterResult);
                            }

                            public void handleSyncResult(QuestionSync.PhraseChapterResult phraseChapterResult) {
                                Log.i("vincent", " exercise sync ok");
                                // On success, the activity finishes only when the result has a
                                // payload; on failure it always finishes.
                                if (phraseChapterResult != null && phraseChapterResult.getResult() != null) {
                                    QuestionSync.PhraseChapter bean = phraseChapterResult.getResult();
                                    finish();
                                }
                            }

                            @Override
                            public void onFail(VolleyError error) {
                                Log.i("vincent", " exercise sync fail");
                                finish();
                            }
                        });

                    }
                }
            });
            dialog.showDialog();
        }
    }

  
    /**
     * Returns true if the stored phase is later than this one, or if it is the same phase and the
     * stored chapter is past this one. With the same phase and stored chapter at or before this
     * one, it is true only when this chapter's label is "100%". An earlier stored phase gives
     * false.
     */
    private boolean checkIsCurrentChapterFinished() {
        String token = AccountManager.getInstance(mContext).getToken();
        int phaseFinished = UserPrefs.getVipPhaseProgress(mContext, token, kemuType, carType);
        int chapterFinished = UserPrefs.getVipChapterProgress(mContext, token, kemuType, carType);
        if (phaseFinished <= mPhaseStartFromZero) {

            if (phaseFinished == mPhaseStartFromZero) {
                if (chapterFinished <= mChapterStartFromZero) {
                    // Labels are indexed by zero-based chapter; a null, empty or too-short array
                    // means the chapter is not finished.
                    String[] progressArray = ServiceProvider.getService().getQuestionLabels(mContext, mPhaseStartFromZero + 1, carType, kemuType, token);
                    if (progressArray == null || progressArray.length == 0 ||
                        (mChapterStartFromZero >= progressArray.length) ||
                            !"100%".equals(progressArray[mChapterStartFromZero])) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onCheckLastQuestion(boolean isLastQuestion) {
        TipUtils.showToast(mContext, mContext.getString(R.string.last_question));
    }

    @Override
    protected void updateQuestion(Question currentQuestion) {
        super.updateQuestion(currentQuestion);
        // Each answer is recorded with one-based phase and chapter numbers and the current account
        // token.
        ServiceProvider.getService().recordAnswer(kemuType, carType, currentQuestion.getId(), mPhaseStartFromZero + 1, mChapterStartFromZero + 1, AccountManager.getInstance(this).getToken());
    }
}
