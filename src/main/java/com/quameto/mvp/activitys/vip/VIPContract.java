/*
 * Contract between the VIP fragment and its presenter: the presenter loads and refreshes, then
 * pushes values into the view through setters and calls updateView to render them.
 */
package com.quameto.mvp.activitys.vip;

import com.quameto.mvp.BaseView;

public interface VIPContract {
    interface VIPView extends BaseView<VIPPresenter> {
        /*更新界面*/
        void updateView();

        /**
         * Phase comes before chapter here, the reverse of VIPClickHandler.setServerPosition.
         */
        void showSyncValue(int phraseId, int chapterId);

        /**
         * The setters only store values; in VIPPresenterImpl they are always followed by
         * updateView.
         */
        void setExerciseFinishedRate(float finishedRate);

        void setEvaluatePassRate(float evaluatePassRate);

        void setIsShowPassRate(boolean b);
    }

    interface VIPPresenter {
        /*先从服务器加载数据*/
        void loadData();

        /*刷新界面*/
        void refresh();
    }
}
