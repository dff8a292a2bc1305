/*
 * Handles the exam tab's practice block, a GeneralItemView with five buttons that each open a
 * practice or exam screen for one subject. The subject comes from the arguments in onCreate, so a
 * page recreated by the system gets the same subject. Order and random practice share one screen
 * and are told apart by a mode stored just before it starts. Screens are started through the
 * parent page with request code 1 for practice and 2 for the exam, so the parent passes the
 * results on to all its blocks.
 */
package com.quameto.mvp.activitys.home.exam.practice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.ui.activitys.exercise.ChapterQuestionActivity;
import com.quameto.ui.activitys.exercise.ExerciseBeitiActivity;
import com.quameto.ui.activitys.exercise.OrdeExerciseActivity;
import com.quameto.ui.views.GeneralItemView;
import com.quameto.zgz.R;

//考试页面：顺序练习、随机练习、章节练习、背题模式、模拟考试
public class ExamPracticeBasePage extends BaseHomeFragment implements GeneralItemView.OnItemClickListener {

    /**
     * Stays -1 only until onCreate reads the argument.
     */
    private int kemuType = -1;

    /**
     * For the system, which recreates the page with the arguments that ExamPracticeBasePage(int) set.
     */
    public ExamPracticeBasePage() {
    }

    public ExamPracticeBasePage(int kemuType) {
        this.kemuType = kemuType;
        Bundle args = new Bundle();
        args.putInt("kemuType", kemuType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument takes the place of the constructor's value, so both constructors end in the
        // same state.
        this.kemuType = getArguments().getInt("kemuType");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GeneralItemView view = (GeneralItemView) inflater.inflate(R.layout.basepage_exam_practice, container, false);
        view.setListener(this);
        return view;
    }

    @Override
    public void onClick(GeneralItemView.Position position) {
        switch (position) {
            case BIG_BUTTON: // 顺序练习
            case LEFT_TOP: // 随机练习
                // The mode the practice screen's own order/random switch stores and reads.
                UserPrefs.setExerciseEnter(CommonUtils2.isAdvancedLevel(getContext()), kemuType,
                        position == GeneralItemView.Position.BIG_BUTTON);
                // Order and random open the same screen; the stored mode tells them apart.
                start(new Intent(getContext(), OrdeExerciseActivity.class), 1);
                break;
            case RIGHT_TOP: // 章节练习
                start(new Intent(getContext(), ChapterQuestionActivity.class), 1);
                break;
            case LEFT_BOTTOM: // 背题模式
                start(new Intent(getContext(), ExerciseBeitiActivity.class), 1);
                break;
            case RIGHT_BOTTOM: // 模拟考试
                // Only the exam screen is given the subject as the "kemutype" extra.
                start(new Intent(getContext(), ReadyToExamActivity.class).putExtra("kemutype", kemuType), 2);
                break;
            default:
                break;
        }
    }

    /**
     * Started from the page, which hands the result (1 practice, 2 exam) on to all its blocks, the
     * tip line among them.
     */
    private void start(Intent intent, int requestCode) {
        // The page must have been added as a child fragment; its parent starts the screen, and the
        // parent's onActivityResult receives the result.
        getParentFragment().startActivityForResult(intent, requestCode);
    }
}
