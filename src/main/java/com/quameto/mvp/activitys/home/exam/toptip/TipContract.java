/*
 * Pairs a presenter that loads a tip, either plainly or after an exam or exercise result, with a
 * view that only receives the text to show.
 */
package com.quameto.mvp.activitys.home.exam.toptip;

import com.quameto.mvp.BaseView;

public class TipContract {

    interface TipPresenter {
        void loadTips(int carType, int kemuType, boolean isFromZgz);

        void onExamResult(int carType, int kemuType, boolean isFromZgz);

        void onExerciseResult(int carType, int kemuType, boolean isFromZgz);
    }

    interface TipView extends BaseView<TipPresenter> {
        void setTipText(String tip);
    }

}
