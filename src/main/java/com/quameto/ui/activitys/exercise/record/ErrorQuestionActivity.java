/*
 * Lists wrong-answer chapters from getChapterList for the inherited carType and kemuType, and
 * returns ExericesMyErrorActivity from getExerciseClass. A right-hand title button, set up after
 * the base setup, opens ExerciseErrorBeitiActivity with no chapter chosen.
 */
package com.quameto.ui.activitys.exercise.record;

import android.content.Intent;
import android.view.View;

import com.quameto.bean.Chapter;
import com.quameto.manager.ServiceProvider;
import com.quameto.ui.activitys.exercise.ExerciseErrorBeitiActivity;
import com.quameto.ui.activitys.exercise.ExericesMyErrorActivity;
import com.quameto.zgz.R;

import java.util.List;

import rx.Observable;

/**
 * 错题本: the wrong-answer book by chapter. The title button opens all wrong questions in
 * memorise mode.
 */
public class ErrorQuestionActivity extends ChapterRecordActivity {

    @Override
    protected String getSubTitle() {
        return getString(R.string.record_title_error);
    }

    @Override
    protected void afterOnCreate() {
        // The base setup runs before the right button is configured, so anything it does to the
        // title bar comes first.
        super.afterOnCreate();
        setRightText(getString(R.string.record_error_beiti));
        setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExerciseErrorBeitiActivity.class);
                // Passes mid 0 rather than the id of a chapter picked from the list.
                intent.putExtra("mid", 0);
                startActivity(intent);
            }
        });
        // Made visible last, once its text and listener are both in place.
        showRight();
    }

    @Override
    protected Observable<List<Chapter>> getChapterObservable() {
        return ServiceProvider.getService().getChapterList(carType, kemuType);
    }

    @Override
    protected Class<?> getExerciseClass() {
        return ExericesMyErrorActivity.class;
    }
}
