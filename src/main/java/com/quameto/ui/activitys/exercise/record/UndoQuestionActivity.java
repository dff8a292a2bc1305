/*
 * Lists chapters from getChapterProgress for the inherited carType and kemuType under the
 * record_title_undo subtitle, and returns ExerciseErrorUndoActivity as the exercise class.
 */
package com.quameto.ui.activitys.exercise.record;

import com.quameto.bean.Chapter;
import com.quameto.manager.ServiceProvider;
import com.quameto.ui.activitys.exercise.ExerciseErrorUndoActivity;
import com.quameto.zgz.R;

import java.util.List;

import rx.Observable;

/**
 * 未做题: the questions not answered yet, by chapter.
 */
public class UndoQuestionActivity extends ChapterRecordActivity {

    @Override
    protected String getSubTitle() {
        return getString(R.string.record_title_undo);
    }

    @Override
    protected Observable<List<Chapter>> getChapterObservable() {
        return ServiceProvider.getService().getChapterProgress(carType, kemuType);
    }

    @Override
    protected Class<?> getExerciseClass() {
        return ExerciseErrorUndoActivity.class;
    }
}
