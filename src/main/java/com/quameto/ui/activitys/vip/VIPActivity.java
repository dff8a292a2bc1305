/*
 * Builds a VIP progress screen showing exercise completion, average exam score, passed-exam count
 * and an estimated pass rate, and routes taps to the VIP feature screens and to social sharing.
 * afterOnCreate binds the views and calls syncFromServer, which fetches the server's phase and
 * chapter progress; every branch of its callback ends in getData. getData fills the per-phase
 * lists, merges server and local progress with getFinalPhaseAndChapterData, and derives the
 * completion rate. It then zips the average-score and pass-count observables, computes the pass
 * rate, and on the main thread hides the loader and calls updateView. Later onResume calls repeat
 * getData.
 */
package com.quameto.ui.activitys.vip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.common.NetworkUtils;
import com.frame.lib.common.ui.TipUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.CommonUtils2;
import com.quameto.common.ShareHelper;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.sync.QuestionSync;
import com.quameto.manager.ServiceProvider;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.ui.views.RoundProgressBar;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.LinkedList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

public class VIPActivity extends BaseActivity {

    private RoundProgressBar mRPBPassRate;
    private TextView mTVPassRate;
    private TextView mTVCheckValidTime;
    private LinearLayout mLLPassRate;
    private ProgressBar mPBExercise;
    private TextView mTVExerciseProgress;
    private ProgressBar mPBExam;
    private TextView mTVExamAverScore;
    private TextView mTVExamFinishedTimes;
    private LinearLayout mLLVipExpertCourse;
    private LinearLayout mLLVipClassifyExercise;
    private LinearLayout mLLVipIntelligentExam;
    private LinearLayout mLLVipExpertDifficulty;
    private LinearLayout mLLShareWeixin;
    private LinearLayout mLLSharePengyouquan;
    private LinearLayout mLLShareQQ;
    private LinearLayout mLLShareQQZone;
    private SimpleDraweeView mLoading;

    private float mEvaluatePassRate = 0;//评估过关率。
    private float mExerciseFinishedRate = 0; //0-100的小数，反应练习完成率。
    private int mExamAverScore = 0;//考试平均成绩.
    private int mExamPassedTimes = 0; //考试合格次数。
    private boolean mIsShowPassRate = false; //当完成率小于20且考试合格次数小于2时，不显示评估过关率。完成率不小于20或合格次数不小于2时显示。
    private ImageView mIVPassRateBg;
    private ImageView mIVCannotEvaluate;
    private ImageView mIVPassRateShape;

    /**
     * True only until the first onResume, which skips getData; every later resume, such as
     * returning from a launched screen, reloads the figures.
     */
    private boolean mBIsFirstUpdateFromServer = true;

    private LinearLayout mLLContainer;
    /**
     * Server phase id, 1-based since getAdjustServerPhaseAndChapter subtracts 1, and its chapter
     * id; they stay 0 until a sync succeeds and are also sent as extras to
     * VIPExpertCourseActivity.
     */
    private int mSyncCurrentPhaseId = 0;
    private int mSyncCurrentChapterId = 0;

    /**
     * Both lists hold one entry per phase 1..5 at index phase-1; the length of each label array is
     * that phase's chapter count, and mCountArrayList's size bounds the server phase.
     */
    private LinkedList<int[]> mCountArrayList = new LinkedList<int[]>();
    private LinkedList<String[]> mStrPercentArrayList = new LinkedList<String[]>();


    @Override
    protected String getSubTitle() {
        return getString(R.string.title_of_vip);
    }

    @Override
    protected void afterOnCreate() {
        initView();
        syncFromServer();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_vip;
    }

    /**
     * Runs on first load and on every later resume, so each run rebuilds the lists from scratch
     * before deriving the figures.
     */
    private void getData() {

        mLoading.setVisibility(View.VISIBLE);
        // Clearing is needed because getData repeats; without it the lists would grow past five
        // entries and the phase clamp and chapter sums would be off.
        mStrPercentArrayList.clear();
        mCountArrayList.clear();
        String token = AccountManager.getInstance(VIPActivity.this).getToken();

        //包括5个阶段的练习完成率，以及该阶段下所有章节的完成率.
        int totalChapterNum = 0;
        // The label and count queries for all five phases run in turn on the calling thread before
        // any figure is computed.
        for (int i = 1; i <= 5; i++) {
            //TODO 能否异步计算
            String[] strArray = ServiceProvider.getService().getQuestionLabels(mContext, i, carType, kemuType, token);
            mStrPercentArrayList.add(strArray);
            int[] intArray = ServiceProvider.getService().getQuestionCounts(mContext, i, carType, kemuType);
            mCountArrayList.add(intArray);
            totalChapterNum += strArray.length;
        }

        // Must come after the loop, since the server phase is clamped against mCountArrayList's
        // size, which is 0 before the lists are filled.
        int[] finalPhaseAndChapter = getFinalPhaseAndChapterData();
        int finishedChapterCount = 0;
        // Sums the chapters of every phase before the merged phase index, i.e. the phases counted
        // as fully done.
        for (int i = 0; i < finalPhaseAndChapter[0]; i++) {
            finishedChapterCount += mStrPercentArrayList.get(i).length;
        }
        // A phase index of 5 means all five phases are done, so no partial chapter is added.
        // Example: chapters per phase 3,4,5,2,6 (total 20) and merged {2,3} give 3+4+3 = 10
        // chapters, so the rate is 10*100/20 = 50.
        int aTotalChapterOfFinishedPhase = finalPhaseAndChapter[0] != 5 ? finishedChapterCount + finalPhaseAndChapter[1] : finishedChapterCount;
        mExerciseFinishedRate = aTotalChapterOfFinishedPhase * 100.0f / totalChapterNum;

        //执行计算。
        Observable.zip(ServiceProvider.getService().getAverageScore(carType, kemuType),
                ServiceProvider.getService().getPassCount(carType, kemuType),
                new Func2<Integer, Integer, Integer>() {
                    @Override
                    public Integer call(Integer score, Integer passedTimes) {

                        mExamPassedTimes = passedTimes;
                        // Every load sets mIsShowPassRate; at exactly 20% the rate is shown.
                        if (mExerciseFinishedRate < 20 && mExamPassedTimes < 2) {//隐藏
                            mIsShowPassRate = false;
                        } else {
                            mIsShowPassRate = true;
                            // Example: 50% completion and 3 passes give 50+15+6 = 71; the int cast
                            // drops any fraction, e.g. 33.3% and 0 passes give 59.99, shown as 59.
                            mEvaluatePassRate = (int) (50.0 + 0.3 * mExerciseFinishedRate + mExamPassedTimes * 2);
                            if (mEvaluatePassRate >= 100) {
                                mEvaluatePassRate = 100;
                            }
                        }

                        mExamAverScore = score;
                        return mExamAverScore;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer result) {

                mLoading.setVisibility(View.GONE);
                mLLContainer.setVisibility(View.VISIBLE);
                updateView();

            }
        });
    }

    /**
     * The two looks of the pass-rate area, chosen in updateView from mIsShowPassRate.
     */
    private enum EvaluateState {
        CANNOT_EVALUATE,
        CAN_EVALUATE
    }


    private void initEvaluatePassRateView() {
        mIVPassRateBg = (ImageView) findViewById(R.id.iv_pass_rate_bg);
        mIVCannotEvaluate = (ImageView) findViewById(R.id.iv_cannot_evaluate);
        mIVPassRateShape = (ImageView) findViewById(R.id.iv_pass_rate_shape);
        mRPBPassRate = (RoundProgressBar) findViewById(R.id.rpb_pass_rate);
        mLLPassRate = (LinearLayout) findViewById(R.id.ll_pass_rate);
        mTVPassRate = (TextView) findViewById(R.id.tv_pass_rate);
    }

    /**
     * Swaps the background, shape, ring and number group against the single "cannot evaluate"
     * image, so only one of the two looks is visible at a time.
     */
    private void updateEvaluatePassRateVisibleState(EvaluateState state) {

        switch (state) {
            case CANNOT_EVALUATE: {

                mIVPassRateBg.setVisibility(View.GONE);
                mIVCannotEvaluate.setVisibility(View.VISIBLE);
                mIVPassRateShape.setVisibility(View.GONE);

                mRPBPassRate.setVisibility(View.GONE);
                mLLPassRate.setVisibility(View.GONE);
            }
                break;
            case CAN_EVALUATE: {

                mIVPassRateBg.setVisibility(View.VISIBLE);
                mIVCannotEvaluate.setVisibility(View.GONE);
                mIVPassRateShape.setVisibility(View.VISIBLE);

                mRPBPassRate.setVisibility(View.VISIBLE);
                mLLPassRate.setVisibility(View.VISIBLE);
            }
                break;
        }

    }

    /**
     * Counts from 0 up to the rate over 1200 ms, writing the truncated value as text and scaling
     * the ring's progress to its own max; then pulses the text.
     */
    private void updateEvaluatePassRate() {

        if (mEvaluatePassRate > 0) {

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mEvaluatePassRate);
            valueAnimator.setTarget(mTVPassRate);
            valueAnimator.setDuration(1200).start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {

                    float value = (float) animation.getAnimatedValue();
                    mTVPassRate.setText((int) value + "%");
                    // Progress is scaled to the ring's max rather than 100, e.g. value 71 with max
                    // 360 gives (int) 255.6 = 255.
                    mRPBPassRate.setProgress((int) (mRPBPassRate.getMax() * value / 100.0f));

                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    // Scale pulse on the text over 1000 ms: 1 at the start, 2 at 20%, back to 1 at
                    // 50%, 0.5 at 75%, and 1 again at the end.
                    Keyframe keyframe0 = Keyframe.ofFloat(0f, 1f);
                    Keyframe keyframe1 = Keyframe.ofFloat(0.2f, 2.0f);
                    Keyframe keyframe2 = Keyframe.ofFloat(0.5f, 1f);
                    Keyframe keyframe3 = Keyframe.ofFloat(0.75f, 0.5f);
                    Keyframe keyframe4 = Keyframe.ofFloat(1f, 1f);

                    PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofKeyframe("scaleX", keyframe0, keyframe1, keyframe2, keyframe3, keyframe4);
                    PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofKeyframe("scaleY", keyframe0, keyframe1, keyframe2, keyframe3, keyframe4);
                    ObjectAnimator.ofPropertyValuesHolder(mTVPassRate, propertyValuesHolderX, propertyValuesHolderY)
                            .setDuration(1000).start();
                }
            });
        } else {
            // Without an animation the text and ring are set straight to zero.
            mTVPassRate.setText("0%");
            mRPBPassRate.setProgress(0);
        }

    }


    /**
     * Binds the views, registers the activity as listener for the nine tappable views, and starts
     * the Fresco loading animation while the content container stays hidden until data arrives.
     */
    private void initView() {

        initEvaluatePassRateView();

        mLLContainer = (LinearLayout) findViewById(R.id.ll_container);

        mTVCheckValidTime = (TextView) findViewById(R.id.tv_check_valid_time);
        mPBExercise = (ProgressBar) findViewById(R.id.pb_exercise);
        mTVExerciseProgress = (TextView) findViewById(R.id.tv_exercixe_progress);
        mLLVipExpertCourse = (LinearLayout) findViewById(R.id.vip_expert_course);
        mLLVipClassifyExercise = (LinearLayout) findViewById(R.id.vip_classify_exercise);
        mPBExam = (ProgressBar) findViewById(R.id.pb_exam);
        mTVExamAverScore = (TextView) findViewById(R.id.tv_exam_average_score);
        mTVExamFinishedTimes = (TextView) findViewById(R.id.tv_exam_finished_times);
        mLLVipIntelligentExam = (LinearLayout) findViewById(R.id.vip_intelligent_exam);
        mLLVipExpertDifficulty = (LinearLayout) findViewById(R.id.vip_expert_difficulty);

        mLLShareWeixin = (LinearLayout) findViewById(R.id.ll_btn_share_wx);
        mLLSharePengyouquan = (LinearLayout) findViewById(R.id.ll_btn_share_pengyouquan);
        mLLShareQQ = (LinearLayout) findViewById(R.id.ll_btn_share_qq);
        mLLShareQQZone = (LinearLayout) findViewById(R.id.ll_btn_share_qzone);

        mTVCheckValidTime.setOnClickListener(this);
        mLLVipExpertCourse.setOnClickListener(this);
        mLLVipClassifyExercise.setOnClickListener(this);
        mLLVipIntelligentExam.setOnClickListener(this);
        mLLVipExpertDifficulty.setOnClickListener(this);
        mLLShareWeixin.setOnClickListener(this);
        mLLSharePengyouquan.setOnClickListener(this);
        mLLShareQQ.setOnClickListener(this);
        mLLShareQQZone.setOnClickListener(this);

        //加载动画
        mLoading = (SimpleDraweeView) findViewById(R.id.vLoading);
        // Fresco plays the loading drawable as an auto-playing animation.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
                setAutoPlayAnimations(true).
                setUri(CommonUtils2.buildResUri(mContext, R.drawable.loading)).build();
        mLoading.setController(controller);
        mLLContainer.setVisibility(View.GONE);

    }

    /**
     * Called only from getData's main-thread callback, after all fields for this load are set.
     */
    private void updateView() {

        // The completion rate is truncated for both bar and text, e.g. 66.7 becomes 66; the
        // average score is used as the bar's progress as is.
        mPBExercise.setProgress((int) mExerciseFinishedRate);
        mTVExerciseProgress.setText(getResources().getString(R.string.vip_finished_rate, (int) mExerciseFinishedRate));
        mPBExam.setProgress(mExamAverScore);
        mTVExamAverScore.setText(getResources().getString(R.string.vip_average_score, mExamAverScore));
        mTVExamFinishedTimes.setText(getResources().getString(R.string.vip_finished_exam_num, mExamPassedTimes));

        if (mIsShowPassRate) {
            updateEvaluatePassRateVisibleState(EvaluateState.CAN_EVALUATE);
            updateEvaluatePassRate();
        } else {
            updateEvaluatePassRateVisibleState(EvaluateState.CANNOT_EVALUATE);
        }

    }

    /**
     * The four share buttons go to share(); each feature entry logs a click event before starting
     * its screen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_btn_share_wx:
            case R.id.ll_btn_share_pengyouquan:
            case R.id.ll_btn_share_qq:
            case R.id.ll_btn_share_qzone: {

                share(v);
            }
            break;
            case R.id.vip_expert_course: { // 跳转到专家课程

                StatisticsLogger.logClickEvent("VIP", "zhuanjiakecheng");
                Intent intent = new Intent(VIPActivity.this, VIPExpertCourseActivity.class);
                intent.putExtra("vip_server_phase", mSyncCurrentPhaseId);
                intent.putExtra("vip_server_chapter", mSyncCurrentChapterId);
                startActivity(intent);
            }
            break;
            case R.id.vip_classify_exercise: { // 跳转到分类练习

                StatisticsLogger.logClickEvent("VIP", "fenlei");
                Intent intent = new Intent(VIPActivity.this, ClassificationExerciseActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.vip_intelligent_exam: { // 跳转到智能考试

                StatisticsLogger.logClickEvent("VIP", "zhineng");
                Intent intent = new Intent(VIPActivity.this, ReadyToExamActivity.class);
                // The intelligent exam and the expert difficulty entries open the same exam
                // screen, told apart only by vip_test_type 1 or 2.
                intent.putExtra("vip_test_type", 1);
                startActivity(intent);
            }
            break;
            case R.id.vip_expert_difficulty: { // 跳转到专家难题

                StatisticsLogger.logClickEvent("VIP", "zhuanjiakaoshi");
                Intent intent = new Intent(VIPActivity.this, ReadyToExamActivity.class);
                intent.putExtra("vip_test_type", 2);
                startActivity(intent);
            }
            break;
            case R.id.tv_check_valid_time: {

                Intent intent = new Intent(VIPActivity.this, VIPValidInfoActivity.class);
                startActivity(intent);
            }
            // The valid-time case has no break of its own and ends at this default, which only
            // breaks.
            default:
                break;
        }
        // Every tap, handled here or not, is then also passed to the base class.
        super.onClick(v);
    }

    /**
     * 分享到微信，朋友圈，QQ，QQ空间
     */
    private void share(View view) {

        // With no network the share is dropped and a toast is shown instead.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
            return;
        }

        // All four targets share the same content, title and share page link, built from the API
        // base URL.
        String content = getResources().getString(R.string.vip_succ_get_share_content);
        String title = getResources().getString(R.string.vip_succ_get_share_title);
        String url = CommonUtils2.getApiBaseUrl("vip/web/vipshare", mContext);
        switch (view.getId()) {

            case R.id.ll_btn_share_wx: { // 分享到微信

                ShareHelper.shareWeixinWithResId(mContext, content, url, title, R.drawable.baoguo_share);
            }
            break;
            case R.id.ll_btn_share_pengyouquan: { // 分享到朋友圈

                ShareHelper.shareWeixinCircleWithResId(mContext, title + "，" + content, url, "", R.drawable.baoguo_share); // 微信朋友圈把标题和描述拼接起来显示
            }
            break;
            case R.id.ll_btn_share_qq: { // 分享到QQ

                ShareHelper.shareQqWithResId(mContext, content, url, title, R.drawable.baoguo_share);
            }
            break;

            case R.id.ll_btn_share_qzone: { // 分享到空间

                ShareHelper.shareQzoneWithResId(mContext, content, url, title, R.drawable.baoguo_share);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The first resume is skipped because syncFromServer already ends in getData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mBIsFirstUpdateFromServer) {
            getData();
        }
        mBIsFirstUpdateFromServer = false;
    }

    /**
     * The loader covers the content until getData's callback hides it.
     */
    private void syncFromServer() {
        mLoading.setVisibility(View.VISIBLE);
        mLLContainer.setVisibility(View.GONE);

        // On a response the callback casts it to PhraseChapterResult before handling it.
        QuestionSync.fetchChapterQuestions(mContext, 1, 0, carType, kemuType, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleSyncResult((QuestionSync.PhraseChapterResult) object);
            }

            // A response with no result or no phase/chapter leaves the server ids at their
            // previous values (0 at first) and still loads the screen.
            public void handleSyncResult(QuestionSync.PhraseChapterResult result) {

                if (result != null){

                    QuestionSync.PhraseChapter phraseChapter = result.getResult();
                    if (phraseChapter != null) {
                        mSyncCurrentPhaseId = phraseChapter.phraseid;
                        mSyncCurrentChapterId = phraseChapter.chapterid;
                        getData();

                        Log.i("vincent", "sync from server ok");
                    }else{
                        Log.i("vincent", "sync from server fail");
                        getData(); //查询失败的话，就显示界面，防止挡住了拿不到值。
                    }


                }else{
                    Log.i("vincent", "sync from server fail");
                    getData(); //查询失败的话，就显示界面，防止挡住了拿不到值。

                }

            }

            @Override
            public void onFail(VolleyError error) {

                Log.i("vincent", "sync from server fail");
                getData(); //查询失败的话，就显示界面，防止挡住了拿不到值。

            }
        });

    }

    /**
     * Turns the 1-based server phase into a 0-based count of completed phases clamped to [0, phase
     * count]. Examples with 5 phases: 3 gives 2, 0 gives 0, 9 gives 5; the chapter passes through
     * unchanged.
     */
    private int[] getAdjustServerPhaseAndChapter(int phase, int chapter) {

        int newPhase = phase - 1;
        if (newPhase < 0) {
            newPhase = 0;
        } else if (newPhase >= mCountArrayList.size()) {
            newPhase = mCountArrayList.size();
        }

        int[] arrData = new int[2];
        arrData[0] = newPhase;
        arrData[1] = chapter;
        return arrData;
    }

    /**
     * Keeps whichever progress is further along: the higher phase wins together with its own
     * chapter, and on equal phases the larger chapter wins. Examples: server {3,1} vs local {2,9}
     * gives {3,1}; server {2,4} vs local {2,7} gives {2,7}.
     */
    private int[] getPhaseAndChapterAfterCompare(int serverPhase, int serverChapter, int localPhase, int localChapter) {

        int[] arrData = new int[2];
        int finalPhase = Math.max(serverPhase, localPhase);
        int finalChapter = 0;
        if (serverPhase != localPhase) {
            finalChapter = serverPhase <= localPhase ? localChapter : serverChapter;
        } else {

            finalChapter = Math.max(serverChapter, localChapter);
        }
        arrData[0] = finalPhase;
        arrData[1] = finalChapter;

        return arrData;
    }

    /**
     * Local progress is read from UserPrefs under the current token, subject type and car type,
     * then merged with the adjusted server values.
     */
    private int[] getFinalPhaseAndChapterData() {

        int[] serverData = getAdjustServerPhaseAndChapter(mSyncCurrentPhaseId, mSyncCurrentChapterId);
        String token = AccountManager.getInstance(mContext).getToken();
        int localPhase = UserPrefs.getVipPhaseProgress(mContext, token, kemuType, carType);
        int localChapter = UserPrefs.getVipChapterProgress(mContext, token, kemuType, carType);
        int[] finalData = getPhaseAndChapterAfterCompare(serverData[0], serverData[1], localPhase, localChapter);
        return finalData;
    }


}
