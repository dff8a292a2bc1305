/*
 * Base for the question-practice screens. It loads questions from getQuestionObservable, which
 * defaults to ordered questions, and shows each one in a fragment picked by the show-answer
 * setting. It also builds a top-right "current/total" button that toggles the board, four bottom
 * buttons (collect, explain, settings, exclude), and an optional banner whose updates follow
 * resume and pause. Outside error review, it counts checked questions and collects the ones
 * answered wrongly. On finish, if more than 10 were done and some were wrong, it offers to replay
 * just those. Review mode then stops counting, index saving and uploads.
 */
package com.quameto.ui.activitys.exercise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.bean.Question;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.impl.BannerManager;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.fragment.exerices.BeitiFragment;
import com.quameto.ui.fragment.exerices.PraticeFragment;
import com.quameto.ui.fragment.exerices.QuestionBaseFragment;
import com.quameto.ui.views.BannerAdView;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习页面的基类
 *
 */
public abstract class ExerciseActivity extends QuestionBaseActivity {
    /**
     * The slots are filled in initBottomPanel: 0 is collect (tv_second), 1 explain (tv_third), 2
     * settings (tv_fourth) and 3 exclude (tv_paichu). getTvUp returns this same array.
     */
    public TextView[] tvBottom = new TextView[4];
    private AlertDialog alertDialog;
    private boolean lianxi_pointed;
    /**
     * Set from the "enterFromButton" extra. When it is true, showJkPkGuide never posts the guide
     * event.
     */
    private boolean bEnterFromExerciseButton = false;

    /**
     * Holds each question checked in this session whose non-empty answer differs from the true
     * answer. On entering review, it becomes the question list.
     */
    private List<Question> mErrorQuestion = new ArrayList<Question>();
    /**
     * Becomes true once the user chooses to review wrong answers and is never reset here. While
     * true, no counting, index saving or detail upload happens.
     */
    private boolean bEnterErrorExercise = false;
    /**
     * Incremented on every check outside review. The review prompt and the guide both need it to
     * exceed 10.
     */
    private int doQuestionCount = 0;

    // banner

    private BannerAdView mInTimeBanner;

    private FrameLayout mFLBanner;

    @Override
    protected void initViews() {
        super.initViews();
        bEnterFromExerciseButton = getIntent().getBooleanExtra(
                "enterFromButton", false);

        initBanner();
    }

    protected void initBanner() {
        mFLBanner = (FrameLayout) findViewById(R.id.fl_banner);
        // The banner is created only when the account's points are not 1. Otherwise mInTimeBanner
        // stays null, and onPause and onResume skip the banner updates.
        if (1 != AccountManager.getInstance(mContext).getPoints()) {
            mInTimeBanner = new BannerAdView(this, true, 100, 640);

            // The height is 56dp converted to pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, AppVersionHelper.dip2px(this, 56));

            mInTimeBanner.setLayoutParams(params);

            mFLBanner.addView(mInTimeBanner);
        }
    }

    @Override
    protected void onLoadDataFinish(List<Question> list) {
        super.onLoadDataFinish(list);

        // showRight is called only when at least one question was loaded, so an empty result
        // leaves the right-hand view unchanged.
        if (list != null && list.size() > 0) {
            showRight();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void initFeature() {
    }

    private void showBoard() {

    }

    @Override
    protected QuestionBaseFragment getQuestionFragment() {
        // With show-answer on, every page is a recitation fragment; otherwise it is an answering
        // fragment. The choice is made per fragment, when the page is created.
        return mSettingModel.isShowAnswer() ? new BeitiFragment() : new PraticeFragment();
    }

    @Override
    protected rx.Observable<List<Question>> getQuestionObservable() {
        return ServiceProvider.getService().getOrderQuestions(carType, kemuType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_second: {
            writeExerciseClientLog("Exercise_Collection");
            doCollection();
            // doCollection changes the collect state first, so setCollectStatus re-reads iscollect
            // and flips the label to match.
            setCollectStatus();
        }
            break;
        case R.id.tv_third: {
            writeExerciseClientLog("Exercise_Explain");
            QuestionBaseFragment mQ = getCurQuestionFragment();
            if (mQ == null) {
                return;
            }
            // The tag holds the state last set by onShowExplain. A missing tag counts as hidden,
            // so the first click shows the explanation.
            if (v.getTag() != null && (Boolean) v.getTag()) {
                mQ.hideExplain();
            } else {
                mQ.showExplain();
            }
        }
            break;
        case R.id.tv_fourth: {
            writeExerciseClientLog("Exercise_Set");
            goToSet();
        }
            break;
        case R.id.tv_paichu: {
            writeExerciseClientLog("Exercise_Remove");
            doPaichu();
        }
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public void onShowExplain(boolean bShowExplain) {
        // kemuType 1 logs the "OneChoice" key and any other subject logs the "FourChoice" key.
        writeToStatistical(kemuType == 1 ? "OneChoiceQuestion_showexplan"
                : "FourChoiceQuestion_showexplan", false);
        getTvUp()[1].setTextColor(getResources().getColor(
                getRes(bShowExplain ? R.color.tab_buttom_text_selected
                        : R.color.tab_buttom_text)));
        getTvUp()[1].setSelected(bShowExplain);
        // The tag stored here is what onClick reads to decide between showing and hiding the
        // explanation.
        getTvUp()[1].setTag(bShowExplain);
    }

    /**
     * This is a no-op here; subclasses store the position so the next session can resume from it.
     */
    protected void saveQuestionIndexs(int go_index) {
    }

    @Override
    protected void saveIsShowExerciseTips() {
        UserPrefs.markTipShown(mContext, carType, kemuType);
    }

    // 设置收藏按钮状态
    protected void setCollectStatus() {
        // The collect button is slot 0: it is highlighted with a "cancel collect" label when the
        // current question is collected, and plain with a "collect" label otherwise.
        if (getCurQuestion().iscollect()) {
            getTvUp()[0].setSelected(true);
            getTvUp()[0].setTextColor(getResources().getColor(
                    getRes(R.color.tab_buttom_text_selected)));
            getTvUp()[0].setText(getResources().getString(
                    R.string.exam_cancel_collect));
        } else {
            getTvUp()[0].setTextColor(getResources().getColor(
                    getRes(R.color.tab_buttom_text)));
            getTvUp()[0].setSelected(false);
            getTvUp()[0].setText(getResources().getString(R.string.exam_collect));
        }
    }

    @Override
    protected String getPageName() {
        return "ExerciseActivity";
    }

    @Override
    protected int getModelType() {
        return 0;
    }

    @Override
    public void onCheckQuestion(Question question) {
        super.onCheckQuestion(question);
        writeToStatistical(kemuType == 1 ? "OneChoiceQuestion_fangwenzongshu"
                : "FourChoiceQuestion_fangwenzongshu", false);

        // During review the wrong-answer list is the question list itself, so nothing is counted
        // or appended.
        if (!bEnterErrorExercise) {
            doQuestionCount++;

            // An unanswered question is not counted as wrong; any difference between the answers
            // is, for example "A" against true "B" gives a non-zero compareTo.
            if (!TextUtils.isEmpty(getCurQuestion().getMy_answer())
                    && getCurQuestion().getMy_answer().compareTo(
                    getCurQuestion().getAnswerTrue()) != 0)
                mErrorQuestion.add(getCurQuestion());
        }
    }

    @Override
    protected void initUpPanel(FrameLayout panel) {
        getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The counter button toggles the board: it closes it if shown and opens it
                // otherwise.
                if (isBoardShow())
                    closeBoard();
                else
                    openBoard();
            }
        });
    }

    @Override
    protected void setUpPanel() {
        // The position is zero-based, so item 4 of 20 questions reads "5/20".
        getBtnRight().setText(getCurrentItem() + 1 + "/" + getQuestions().size());
    }

    @Override
    protected void updateUpPanel() {
        getBtnRight().setTextColor(
                getResources().getColor(getRes(R.color.title_text)));
        getBtnRight().setCompoundDrawablesWithIntrinsicBounds(
                null,
                getResources().getDrawable(
                        getRes(R.drawable.icon_exercise_board)), null, null);
        getIvBtnBack().setImageResource(getRes(R.drawable.icon_top_back));
    }

    @Override
    protected void setBottomPanel() {
        setCollectStatus();
    }

    @Override
    protected void updateBottomPanel() {
        super.updateBottomPanel();
        tvBottom[0].setCompoundDrawablesWithIntrinsicBounds(
                null,
                getResources().getDrawable(
                        getRes(R.drawable.btn_icon_examin_shoucang)), null,
                null);
        tvBottom[1].setCompoundDrawablesWithIntrinsicBounds(
                null,
                getResources().getDrawable(
                        getRes(R.drawable.btn_icon_examin_jieshi)), null, null);
        tvBottom[2].setCompoundDrawablesWithIntrinsicBounds(null,
                getResources()
                        .getDrawable(getRes(R.drawable.icon_examin_shezhi)),
                null, null);
        tvBottom[3].setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(
                        getRes(R.drawable.icon_examin_qxpaichu)), null, null);

        // Each bottom button's text color follows its selected state, so resource changes keep the
        // highlight.
        for (int i = 0; i < tvBottom.length; i++) {
            if (tvBottom[i].isSelected())
                tvBottom[i].setTextColor(getResources().getColor(
                        getRes(R.color.tab_buttom_text_selected)));
            else
                tvBottom[i].setTextColor(getResources().getColor(
                        getRes(R.color.tab_buttom_text)));

        }
    }

    @Override
    public void onFragmentSelected(QuestionBaseFragment fragment, int position) {
        super.onFragmentSelected(fragment, position);
        // In review the positions index the wrong-answer list, so saving them would overwrite the
        // real progress.
        if (!bEnterErrorExercise) {
            saveQuestionIndexs(position); // 保存当前做的题的位置用于显示进度
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInTimeBanner != null)
            BannerManager.getInstance().stopUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInTimeBanner != null)
            BannerManager.getInstance().startUpdateData();
    }

    @Override
    protected void onCheckLastQuestion(boolean bManual) {
        // A manual move past the last question prompts only if the current answer is right; an
        // automatic move always prompts. Confirming jumps back to index 0.
        if (bManual && !getCurQuestion().isRight())
            return;

        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("这是最后一道题目，是否返回首题？");
        confirmDialog.setConfirmText("返回首题");
        confirmDialog.setCancelText("留在这里");
        confirmDialog.setClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(0);
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through finish so it gets the same review prompt.
        finish();
    }

    @Override
    public void finish() {
        // For example, 12 questions done with 3 wrong shows "本次练习12道题，做错3道" with a choice to
        // review or quit; 10 done never prompts.
        if (!bEnterErrorExercise && doQuestionCount > 10
                && mErrorQuestion.size() > 0) {
            ConfirmDialog remindDlg = new ConfirmDialog(this);
            remindDlg.setTitle("");
            remindDlg.setMessage("本次练习" + doQuestionCount + "道题，做错"
                    + mErrorQuestion.size() + "道，现在回顾可以加深印象哦～");
            remindDlg.setConfirmText("回顾错题");
            remindDlg.setCancelText("退出");
            remindDlg.setClickListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(View v) {
                    writeToStatistical("ChoiceQuestion_back_review", false);
                    // The upload runs before the flag is set, because uploadDoDetail skips
                    // uploading once bEnterErrorExercise is true.
                    uploadDoDetail();
                    bEnterErrorExercise = true;
                    // The pager's data is replaced by the wrong answers and the adapter is
                    // notified before jumping to the first of them.
                    setQuestions(mErrorQuestion);
                    getViewPagerAdapter().notifyDataSetChanged();
                    setCurrentItem(0);
                    onEnterErrorReview();
                }
            });
            remindDlg.setCancelListener(new ConfirmDialog.CancelListener() {
                @Override
                public void onClick(View v) {
                    // Calling the superclass finish directly closes the screen without running
                    // this override's prompt again.
                    ExerciseActivity.super.finish();
                    showJkPkGuide();
                }
            });
            remindDlg.show();

            StatisticsLogger.logEventByKey(kemuType == 1 ? "Exercise_CheckErrorOne"
                    : "Exercise_CheckErrorFour");
        } else {
            // Without a prompt, the guide is checked before closing; with one, only the quit
            // button checks it.
            showJkPkGuide();
            super.finish();
        }
    }

    protected void onEnterErrorReview() {

    }

    /**
     * The guide event is posted only when all of these hold: the screen was not opened from the
     * button, the user is not at advanced level, it is the ordered-practice screen, the guide has
     * not been shown for this subject, it was closed fewer than 2 times, more than 10 questions
     * were done and at least one was wrong.
     */
    private void showJkPkGuide() {
        if (!bEnterFromExerciseButton) {// 只有顺序点进来才发送
            // 非advanced
            if (!CommonUtils2.isAdvancedLevel(this)) {
                if (this instanceof OrdeExerciseActivity) {
                    // 尚未显示提示
                    if (!UserPrefs.isGuideJkpkShown(kemuType)) {
                        if (UserPrefs.getGuideJkpkCloseCount(kemuType) < 2) {
                            // 做题数＞10且有错题
                            if (doQuestionCount > 10) {
                                if (mErrorQuestion.size() > 0) {
                                    EventBus.getDefault().post(
                                            new ModelFlags.PkGuideEvent());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void uploadDoDetail() {
        // Review mode never uploads, because those answers are repeats of questions already
        // uploaded.
        if (!bEnterErrorExercise)
            super.uploadDoDetail();
    }

    @Override
    protected void initBottomPanel(View panel) {
        super.initBottomPanel(panel);
        // The panel layout is inflated into the given panel. Every button uses this activity as
        // its listener, so clicks arrive in onClick.
        View view = View.inflate(mContext, R.layout.layout_exercise_panel,
                (ViewGroup) panel);
        tvBottom[0] = (TextView) view.findViewById(R.id.tv_second);
        tvBottom[1] = (TextView) view.findViewById(R.id.tv_third);
        tvBottom[2] = (TextView) view.findViewById(R.id.tv_fourth);
        tvBottom[3] = (TextView) view.findViewById(R.id.tv_paichu);
        for (int i = 0; i < tvBottom.length; i++)
            tvBottom[i].setOnClickListener(this);
    }

    private void writeExerciseClientLog(String id) {
        // Events are logged only on the ordered-practice screen; other subclasses log nothing
        // here.
        if (this instanceof OrdeExerciseActivity)
            StatisticsLogger.logEventByKey(id);
    }

    public TextView[] getTvUp() {
        return tvBottom;
    }

    @Override
    protected void onShowSettingDialog(Dialog dlgSetting) {
        //进入错题回顾后，设置界面隐藏背题模式
        if (bEnterErrorExercise) {
            // During review the recitation-mode switch is hidden, so the reviewed list cannot
            // change to another fragment mode.
            dlgSetting.findViewById(R.id.vSettingBeiti).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //如果登录，就同步
        if (AccountManager.getInstance(this).isLoggedIn())
            SyncExercise();
    }
}
