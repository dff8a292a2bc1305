/*
 * Serves two chapter lists from one screen. The INDICATOR_TYPE extra, read in getIntentData, picks
 * the chapter source, the class returned by getExerciseClass and the fallback subtitle; 1 means
 * favourites and every other value means excluded questions.
 */
package com.quameto.ui.activitys.exercise.record;

import android.text.TextUtils;

import com.quameto.bean.Chapter;
import com.quameto.manager.ServiceProvider;
import com.quameto.ui.activitys.exercise.ExericesCollectionActivity;
import com.quameto.ui.activitys.exercise.ExericesRemoveActivity;

import java.util.List;

import rx.Observable;

/**
 * Favourites (INDICATOR_TYPE 1) or excluded questions (INDICATOR_TYPE 0) by chapter; TITLE is the
 * screen title.
 */
public class CollectionAndRemoveActivity extends ChapterRecordActivity {

    private int indicatorType;
    private String title;

    @Override
    protected void getIntentData() {
        // A missing extra counts as 1, so the screen opens as favourites. Only exactly 1 does: 0,
        // 2 or -1 all take the excluded branches below.
        indicatorType = getIntent().getIntExtra("INDICATOR_TYPE", 1);
        title = getIntent().getStringExtra("TITLE");
    }

    @Override
    protected String getSubTitle() {
        // A non-empty TITLE always wins; with none, type 1 gives 收藏夹 and, for example, type 0
        // gives 已排除.
        return TextUtils.isEmpty(title) ? (indicatorType == 1 ? "收藏夹" : "已排除") : title;
    }

    @Override
    protected Observable<List<Chapter>> getChapterObservable() {
        return indicatorType == 1
                ? ServiceProvider.getService().getChapterTree(carType, kemuType)
                : ServiceProvider.getService().getSpecialQuestionsChapters(carType, kemuType);
    }

    @Override
    protected Class<?> getExerciseClass() {
        return indicatorType == 1 ? ExericesCollectionActivity.class : ExericesRemoveActivity.class;
    }
}
