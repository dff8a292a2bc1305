/*
 * Works out the VIP progress figures and pushes them into the view. loadData asks SyncModel for
 * the server's phase and chapter, stores them and sends them to the view, then calls refresh
 * whether the request succeeds or fails. refresh reads chapter labels and counts for phases 1 to
 * 5. It merges the server and local positions to get an exercise finish rate, then combines the
 * pass count with the exam count to decide whether to show an estimated pass rate. The view is
 * updated on the main thread. phraseId and chapterId keep the last server values across refreshes.
 */
package com.quameto.mvp.activitys.vip;

import android.content.Context;

import com.quameto.common.account.AccountManager;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.sync.QuestionSync;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.ModelFactory;
import com.quameto.mvp.model.SyncModel;

import java.util.LinkedList;

import rx.functions.Func2;

public class VIPPresenterImpl extends BaseNetPresenter implements VIPContract.VIPPresenter {
    private Context context;
    private VIPContract.VIPView vipView;
    private int phraseId = 0;
    private int chapterId = 0;
    private int kemuType;
    private float exerciseFinishedRate = 0.0f; //做题率
    private int examTimes = 0; //总共模拟考试次数
    private int passCount = 0; //总共通过数
    /**
     * Index i holds the chapter labels of phase i + 1; both lists are cleared and rebuilt on each
     * computeProgress.
     */
    private LinkedList<String[]> phraseNames;
    private LinkedList<int[]> chapterProgress;
    private boolean showPassRate = false;
    private float evaluatePassRate = 0.0f;
    /**
     * Read once at construction, so a change in the stored car type is only picked up by a new
     * presenter.
     */
    private int carType;

    public VIPPresenterImpl(Context context, BaseNetContract.View2 view, VIPContract.VIPView v,int kemuType) {
        super(context, view);
        this.context = context;
        this.vipView = v;
        this.kemuType=kemuType;
        carType = UserPrefs.getCarType(context);
        chapterProgress = new LinkedList<int[]>();
        phraseNames = new LinkedList<String[]>();
        // Registering here means the fragment has its presenter as soon as it is constructed.
        v.setPresenter(this);
    }

    @Override
    public void loadData() {
        SyncModel model = (SyncModel) ModelFactory.createModel(context, SyncModel.class);
        execute(model, kemuType+"", new Callback<QuestionSync.PhraseChapterResult>() {
            @Override
            public void onSuccess(QuestionSync.PhraseChapterResult phraseChapterResult) {
                super.onSuccess(phraseChapterResult);
                QuestionSync.PhraseChapter result = phraseChapterResult.getResult();
                // A null result keeps the previous phraseId and chapterId (initially 0), and
                // refresh still runs.
                if (result != null) {
                    phraseId = result.phraseid;
                    chapterId = result.chapterid;
                    vipView.showSyncValue(phraseId,chapterId);
                }
                refresh();
            }
            @Override
            public void onError(String e) {
                super.onError(e);
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        computeProgress();
    }

    private void computeProgress() {
        phraseNames.clear();
        chapterProgress.clear();
        int allChapterCount = 0;
        String token = AccountManager.getInstance(context).getToken();
        // Phases are fixed at 1 through 5. allChapterCount adds up the label counts; if all are
        // empty it is 0, and the float division below yields NaN or Infinity instead of throwing.
        for (int i = 1; i <= 5; i++) {
            String[] strings = ServiceProvider.getService().getQuestionLabels(context, i, carType, kemuType,token);
            phraseNames.add(strings);     //取出所有阶段的章节名
            // Only the size of chapterProgress is read afterwards, by clampPosition.
            int[] ints1 = ServiceProvider.getService().getQuestionCounts(context, i, carType, kemuType); //章节做题比例
            chapterProgress.add(ints1);
            allChapterCount = allChapterCount + strings.length;    //总共章节
        }

        // ints[0] is a zero-based count of completed phases, and ints[1] the chapter reached
        // within the next one.
        int[] ints = computeProgressPosition();
        int progressChapterCount = 0;
        // Example: label counts 3, 4, 5, 2, 6 (total 20) and ints {2, 3} give 3 + 4 + 3 = 10
        // chapters, a rate of 50.
        for (int i = 0; i < ints[0]; i++) {
            progressChapterCount = progressChapterCount + phraseNames.get(i).length;
        }
        // An index of 5 means every phase is complete, so no partial chapter is added.
        if (ints[0] != 5) {
            progressChapterCount = progressChapterCount + ints[1];
        }
        exerciseFinishedRate = progressChapterCount * 100.0f / allChapterCount;
        vipView.setExerciseFinishedRate(exerciseFinishedRate);

        // zip pairs the pass count (first argument) with the exam count (second) and calls the
        // function once per pair.
        rx.Observable.zip(ServiceProvider.getService().getPassCount(carType, kemuType), ServiceProvider.getService().getExamTimes(carType, kemuType), new Func2<Integer, Integer, Integer>() {
            @Override
            public Integer call(Integer integer, Integer integer2) {
                examTimes = integer2;
                // Hidden below 20% with fewer than 2 exams; at exactly 20% the rate is shown.
                if (exerciseFinishedRate < 20 && examTimes < 2) {
                    showPassRate = false;
                } else {
                    showPassRate = true;
                    // Example: a rate of 50 with 3 exams gives 50 + 15 + 6 = 71. The int cast
                    // drops any fraction, and results of 100 or more are capped at 100.
                    evaluatePassRate = (int) (50 + exerciseFinishedRate * 0.3 + examTimes * 2);
                    if (evaluatePassRate >= 100) {
                        evaluatePassRate = 100f;
                    }
                }
                passCount = integer;
                return passCount;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer o) {
                vipView.setEvaluatePassRate(evaluatePassRate);
                vipView.setIsShowPassRate(showPassRate);
                vipView.updateView();
            }
        });
    }

    /**
     * Combines the server position, converted to a zero-based phase index, with the VIP progress
     * saved locally for this token, kemuType and carType, keeping whichever is further along.
     */
    private int[] computeProgressPosition() {
        int[] nowProgress = clampPosition(phraseId, chapterId);
        //取本地vip数据
        String token = AccountManager.getInstance(context).getToken();
        int vipProgressPhase = UserPrefs.getVipPhaseProgress(context, token, kemuType, carType);
        int vipProgressChapter = UserPrefs.getVipChapterProgress(context,token, kemuType, carType);
        //取服务器和本地数据的最值
        int[] resultPH_CH = mergeProgress(nowProgress[0], nowProgress[1], vipProgressPhase, vipProgressChapter);
        return resultPH_CH;
    }

    /**
     * Turns a one-based phase into an index clamped to 0..size, where size (5 here) means all
     * phases are done. Phase 0 gives 0, phase 3 gives 2, and phase 9 gives 5. The chapter passes
     * through unchanged.
     */
    private int[] clampPosition(int phase, int chapter) {
        int postion = phase - 1;
        if (postion < 0) {
            postion = 0;
        } else if (postion >= chapterProgress.size()) {
            postion = chapterProgress.size();
        }
        int[] result = new int[2];
        result[0] = postion;
        result[1] = chapter;
        return result;
    }

    /**
     * The higher phase wins and brings its own chapter; with equal phases the higher chapter wins.
     * For example (3, 1) against (2, 9) gives (3, 1), and (2, 3) against (2, 5) gives (2, 5).
     */
    private int[] mergeProgress(int requestPhase, int requestChapter, int localPhase, int localChapter) {
        int resultPhase = Math.max(requestPhase, localPhase);
        int resultChapter = 0;
        if (requestPhase != localPhase) {
            if (requestPhase > localPhase) {
                resultChapter = requestChapter;
            } else {
                resultChapter = localChapter;
            }
        } else {
            resultChapter = Math.max(requestChapter, localChapter);
        }
        int[] result = new int[2];
        result[0] = resultPhase;
        result[1] = resultChapter;
        return result;
    }
}
