/*
 * Turns page requests into calls on the static TipStrategy helpers and hands each chosen tip back
 * to the view through one shared listener. Every method passes its arguments on unchanged and
 * differs only in which tip kind it requests.
 */
package com.quameto.mvp.activitys.home.exam.toptip;

import com.frame.lib.common.ui.DownloadLog;
import com.quameto.mvp.activitys.home.exam.toptip.provider.TipStrategy;

public class TipPresenterImpl implements TipContract.TipPresenter {

    private TipContract.TipView view;

    /**
     * Runs on the main thread because subscribeTip observes there, so setTipText can touch the
     * view directly; the fallback tip after an error also arrives through this listener.
     */
    private TipStrategy.TipListener tipCallback = new TipStrategy.TipListener() {
        @Override
        public void onTipReady(final String tip) {
            DownloadLog.debug("devlog", "tip:" + tip);
            view.setTipText(tip);
        }
    };

    public TipPresenterImpl(final TipContract.TipView view) {
        this.view = view;
    }

    @Override
    public void loadTips(final int carType, final int kemuType, final boolean isFromZgz) {
        DownloadLog.debug("devlog", "carType:" + carType + ",kemuType:" + kemuType + ",isFromZiggZheng:" + isFromZgz);
        TipStrategy.showTip(carType, kemuType, tipCallback, isFromZgz);
    }

    @Override
    public void onExamResult(final int carType, final int kemuType, final boolean isFromZgz) {
        TipStrategy.showExamResultTip(carType, kemuType, tipCallback, isFromZgz);
    }

    @Override
    public void onExerciseResult(final int carType, final int kemuType, final boolean isFromZgz) {
        TipStrategy.showExerciseResultTip(carType, kemuType, tipCallback, isFromZgz);
    }

}
