/*
 * Loads the car models of one series and keeps the ask-price address from the response for a later
 * ask action. On success the sale sort list goes to the view and the empty state is hidden. An
 * empty list shows the empty state instead. onAskClicked forwards the stored address, which is
 * null until a load succeeds.
 */
package com.quameto.mvp.activitys.buycar;

import android.content.Context;
import android.view.View;

import com.quameto.bean.buycar.CarTypeDetail;
import com.quameto.common.CommonUtils;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.CarTypeDetailModel;

import java.util.HashMap;

/**
 * 车型款式列表
 */

public class CarTypeDetailPresenter extends BaseNetPresenter implements CarTypeContract.Presenter {

    private CarTypeContract.View2 view;
    /**
     * Overwritten on every successful load, even when the sale sort list is empty.
     */
    private String askClassUrl;

    public CarTypeDetailPresenter(Context context, BaseNetContract.View2 baseView, CarTypeContract.View2 view) {
        super(context, baseView);
        this.view = view;
    }

    @Override
    public void loadCarTypes(String seriesId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("seriesid",seriesId);

        execute(new CarTypeDetailModel(), params, new BaseNetPresenter.Callback<CarTypeDetail>() {
            @Override
            public void onSuccess(CarTypeDetail bean) {
                super.onSuccess(bean);
                // Stored before the emptiness check, so the ask action gets the address even when
                // no models are listed.
                askClassUrl = bean.getAskClassUrl();
                if(!CommonUtils.isEmptyObject(bean.getSaleSortList())){
                    view.showData(bean.getSaleSortList());
                    // The data is handed over first and the empty view is hidden afterwards.
                    view.setEmptyVisibility(View.GONE);
                }else
                    view.setEmptyVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    @Override
    public void onAskClicked() {
        view.onJumpToWeb(askClassUrl);
    }
}
