/*
 * The "specialtype" extra picks the question source. Type 0 looks questions up by the
 * "specialtitle" type name, types 1 and 2 use two filter queries, and any other value yields an
 * empty stream. The same type also picks the UserPrefs key for the resume index and the tip flag:
 * the title itself for 0, and the action_title_easy_wrong or action_title_conflict string for 1
 * and 2, so each list keeps its own progress. getQuestionObservable is what copies the extras into
 * specialType and specialTitle, so the other overrides only see the right key after it has run.
 */
package com.quameto.ui.activitys.exercise;

import com.quameto.bean.Question;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;

import java.util.List;

import rx.Observable;

/**
 * 专项练习、易错题、冲突易错题
 */
public class ExericesSpecialActivity extends ExerciseActivity {

    /**
     * Defaults to 0, so until the extras are read every switch below treats the screen as a
     * type-name list with a null title.
     */
    int specialType = 0;
    String specialTitle = null;

    @Override
    protected Observable<List<Question>> getQuestionObservable() {
        specialType = getIntent().getIntExtra("specialtype", 0);
        specialTitle = getIntent().getStringExtra("specialtitle");
        Observable<List<Question>> observable;
        switch (specialType) {
            case 0:
                observable = ServiceProvider.getService().getQuestionsByTypeName(carType, kemuType, specialTitle);
                break;
            case 1:
                observable = ServiceProvider.getService().getQuestionsByFilterK(carType, kemuType);
                break;
            case 2:
                observable = ServiceProvider.getService().getQuestionsByFilterL(carType, kemuType);
                break;
            default:
                // An unknown type loads no questions rather than failing.
                observable = Observable.empty();
                break;
        }

        return observable;
    }


    @Override
    protected void saveQuestionIndexs(int i) {
        // Types outside 0 to 2 save nothing.
        switch (specialType) {
            case 0:
                UserPrefs.setSpecialIndex(mContext, carType, kemuType, specialTitle, i);
                break;
            case 1:
                UserPrefs.setSpecialIndex(mContext, carType, kemuType, getString(R.string.action_title_easy_wrong), i);
                break;
            case 2:
                UserPrefs.setSpecialIndex(mContext, carType, kemuType, getString(R.string.action_title_conflict), i);
                break;
        }
    }

    @Override
    protected void saveIsShowExerciseTips() {
        switch (specialType) {
            case 0:
                UserPrefs.markTipShownWithKey(mContext, carType, kemuType, specialTitle);
                break;
            case 1:
                UserPrefs.markTipShownWithKey(mContext, carType, kemuType, getString(R.string.action_title_easy_wrong));
                break;
            case 2:
                UserPrefs.markTipShownWithKey(mContext, carType, kemuType, getString(R.string.action_title_conflict));
                break;
        }
    }

    @Override
    protected boolean isShowExerciseTips() {
        // Returns whatever isTipShownWithKey gives for this type's key; types outside 0 to 2
        // return false.
        boolean show = false;
        switch (specialType) {
            case 0:
                show = UserPrefs.isTipShownWithKey(mContext, carType, kemuType, specialTitle);
                break;
            case 1:
                show = UserPrefs.isTipShownWithKey(mContext, carType, kemuType, getString(R.string.action_title_easy_wrong));
                break;
            case 2:
                show = UserPrefs.isTipShownWithKey(mContext, carType, kemuType, getString(R.string.action_title_conflict));
                break;
        }

        return show;
    }

    @Override
    protected int getIndex() {
        int index;
        switch (specialType) {
            case 0:
                index = UserPrefs.getSpecialIndex(mContext, carType, kemuType, specialTitle);
                break;
            case 1:
                index = UserPrefs.getSpecialIndex(this, carType, kemuType, getString(R.string.action_title_easy_wrong));
                break;
            case 2:
                index = UserPrefs.getSpecialIndex(this, carType, kemuType, getString(R.string.action_title_conflict));
                break;
            default:
                // Any other type falls back to the base class's start index.
                index = super.getIndex();
                break;
        }
        return index;
    }
}
