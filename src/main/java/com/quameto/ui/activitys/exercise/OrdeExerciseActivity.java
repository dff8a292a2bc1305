/*
 * Runs the main practice screen in two modes, chosen by UserPrefs.isExerciseEnter for the current
 * level and kemuType. When that is true, getOrderQuestions supplies the list and the resume index
 * is read from and saved to UserPrefs. Otherwise getWrongQuestions supplies it and the start is
 * the first question that was neither answered right last time nor added to the wrong list. The
 * title bar holds a counter that toggles the question board, a radio pair that stores the other
 * mode and reloads, and a back button. The tip flag is computed while the title is set up and
 * consumed once.
 */
package com.quameto.ui.activitys.exercise;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Question;
import com.quameto.common.CommonUtils2;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;

import java.util.List;

import rx.Observable;

/**
 * 顺序练习
 */
public class OrdeExerciseActivity extends ExerciseActivity {


    private TextView txvDoInfo;

    private View titleView;

    private RadioButton rbOrder;
    private RadioButton rbRandom;
    private RadioGroup rgSwitch;
    private ImageView btnBack;
    /**
     * One-shot flag: initUpPanel sets it, and isShowExerciseTips reads and clears it.
     */
    boolean bNeedShowTips = false;

    @Override
    protected void initViews() {
        // The entry event is logged before super.initViews builds the screen.
        StatisticsLogger.logEventByKey("HomeActivity_Exercise");
        super.initViews();
    }


    @Override
    protected Observable<List<Question>> getQuestionObservable() {
        // Uses the same predicate as getIndex and saveQuestionIndexs, so changing the stored mode
        // switches the source, the start index and the saving together.
        Observable<List<Question>> observable =
                UserPrefs.isExerciseEnter(CommonUtils2.isAdvancedLevel(this), kemuType) ?
                        ServiceProvider.getService().getOrderQuestions(carType, kemuType) :
                        ServiceProvider.getService().getWrongQuestions(carType, kemuType);
        return observable;
    }


    @Override
    protected int getIndex() {
        int index;
        if (UserPrefs.isExerciseEnter(CommonUtils2.isAdvancedLevel(this), kemuType)) {
            index = UserPrefs.getOrderIndex(mContext, carType, kemuType);

        } else {
            List<Question> questions = getQuestions();
            // Example: if the first two questions were last answered right and the third is
            // neither right nor in the wrong list, the method returns 2.
            for (index = 0; index < questions.size(); index++) {
                Question question = questions.get(index);
                if (!question.isLastRight() && !question.is_show_in_wrong()) {//没有作对而且没有加入到错题
                    return index;
                }
            }
            // When no question qualifies, the loop ends with index equal to questions.size(), and
            // 0 is returned instead.
            if (index == questions.size()) {
                index = 0;
            }
        }
        return index;
    }

    @Override
    protected void saveQuestionIndexs(int i) {
        // In the other mode nothing is saved, because getIndex recomputes the start from the
        // answer state each time.
        if (UserPrefs.isExerciseEnter(CommonUtils2.isAdvancedLevel(this), kemuType)) {
            UserPrefs.setOrderIndex(mContext, carType, kemuType, i);
        }
    }

    @Override
    protected boolean isShowExerciseTips() {
        // Returns the flag once and clears it, so later calls give false until initUpPanel sets it
        // again.
        boolean value = bNeedShowTips;
        bNeedShowTips = false;
        return value;
    }

    @Override
    protected void setUpPanel() {
        // txvDoInfo is null until initUpPanel inflates the title, so earlier calls do nothing.
        // Current item 4 of 100 questions shows "5/100".
        if (txvDoInfo != null) {
            txvDoInfo
                    .setText((getCurrentItem() + 1) + "/" + getQuestions().size());
        }
    }


    @Override
    protected void initUpPanel(FrameLayout upPanel) {
        // titleView keeps the title from being inflated twice; bNeedShowTips at the end is still
        // recomputed on every call.
        if (null == titleView) {
            // Given a root, View.inflate returns upPanel itself, so titleView is the container and
            // lookups through it search the inflated title.
            titleView = View.inflate(this, R.layout.exercise_title, upPanel);
            txvDoInfo = (TextView) findViewById(R.id.txvDoInfo);
            txvDoInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsLogger.logEventByKey("Exercise_Model");
                    if (isBoardShow()) {
                        closeBoard();
                    } else {
                        openBoard();
                    }
                }
            });

            rbOrder = (RadioButton) titleView.findViewById(R.id.rbOrder);
            rbRandom = (RadioButton) titleView.findViewById(R.id.rbRandom);
            rgSwitch = (RadioGroup) titleView.findViewById(R.id.rgSwitch);
            // Preselects the button for the stored mode before the listener is attached, so this
            // first check does not trigger a reload.
            rgSwitch.check(UserPrefs.isExerciseEnter(CommonUtils2.isAdvancedLevel(this), kemuType) ?
                    R.id.rbOrder : R.id.rbRandom);
            rgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbRandom) {
                        StatisticsLogger.logEventByKey("Exercise_RandomClick");
                    }
                    // The board is closed and the new mode stored before loadData, so
                    // getQuestionObservable and getIndex already see the new mode when data is
                    // fetched again.
                    closeBoard();
                    UserPrefs.setExerciseEnter(CommonUtils2.isAdvancedLevel(mContext), kemuType, checkedId == R.id.rbOrder);
                    loadData();
                }
            });

            btnBack = (ImageView) titleView.findViewById(R.id.exercise_btn_back);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
        // Tips are offered only in the stored-order mode, and only when isTipShown returns true
        // for this carType and kemuType.
        bNeedShowTips = UserPrefs.isExerciseEnter(CommonUtils2.isAdvancedLevel(this), kemuType)
                && UserPrefs.isTipShown(mContext, carType, kemuType);
    }

    @Override
    protected void onLoadDataFinish(List<Question> questions) {
        super.onLoadDataFinish(questions);
        StatisticsLogger.logEventByKey(UserPrefs.isExerciseEnter(CommonUtils2.isAdvancedLevel(this), kemuType) ?
                "Exercise_Order" : "Exercise_Random");
        // The counter and the mode switch are made visible only once questions arrive; a null or
        // empty list leaves them as they were.
        if (null != questions && questions.size() > 0) {
            txvDoInfo.setVisibility(View.VISIBLE);
            rgSwitch.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void updateUpPanel() {
        super.updateUpPanel();

        // Recolours the title after the base update using btnBack, rbOrder, rbRandom and
        // txvDoInfo, which exist only after initUpPanel has run.
        findViewById(R.id.exercise_title_divider).setBackgroundResource(getRes(R
                .color.choice_qustion_divider_color));
        btnBack.setImageResource(getRes(R.drawable.icon_top_back));
        titleView.findViewById(R.id.txvTitle).setBackgroundResource(getRes(R.color.title_bg_color));
        rbOrder.setBackgroundResource(getRes(R.drawable.item_exercise_switch_left));
        rbRandom.setBackgroundResource(getRes(R.drawable.item_exercise_switch_right));
        ColorStateList stateList = getResources().getColorStateList(getRes(R.color.btn_exercise_switch_group));
        rbOrder.setTextColor(stateList);
        rbRandom.setTextColor(stateList);
        txvDoInfo.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(getRes(R.drawable.icon_exercise_board)), null, null);
        txvDoInfo.setTextColor(getResources().getColor(getRes(R.color.title_text)));
    }

    @Override
    protected void onEnterErrorReview() {
        // Removes the mode switch from the title while error review is shown.
        titleView.findViewById(R.id.rgSwitch).setVisibility(View.GONE);
    }
}
