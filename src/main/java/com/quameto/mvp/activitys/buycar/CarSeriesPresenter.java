/*
 * Loads the car series of one brand through the shared network presenter and passes them to the
 * series view. loadSeries builds the request parameters and runs the model through execute with a
 * callback. On success, an empty result shows the empty state. Otherwise the result groups are
 * split into two parallel lists, so that index i of the series lists matches index i of the
 * titles.
 */
package com.quameto.mvp.activitys.buycar;

import android.content.Context;

import com.quameto.App;
import com.quameto.bean.buycar.ApiGroupCarSeries;
import com.quameto.bean.buycar.CarSeriesBean;
import com.quameto.bean.buycar.GroupCarSeries;
import com.quameto.common.CommonUtils;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.GroupCarSeriesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选购车型二级列表
 */

public class CarSeriesPresenter extends BaseNetPresenter implements CarSeriesContract.CarSeriesPresenter{

    private CarSeriesContract.CarSeriesView view;

    public CarSeriesPresenter(Context context, BaseNetContract.View2 baseView, CarSeriesContract.CarSeriesView view) {
        super(context, baseView);
        this.view = view;
    }

    @Override
    public void loadSeries(String brandId) {
        HashMap<String,String> params = new HashMap<>();
        // The brand id is sent under the key "brandid".
        params.put("brandid",brandId);
        execute(new GroupCarSeriesModel(App.getInstance()), params, new Callback<ApiGroupCarSeries>() {
            @Override
            public void onSuccess(ApiGroupCarSeries bean) {
                super.onSuccess(bean);
                // The base onSuccess runs first; after that, an empty or missing result shows the
                // empty state instead of building the lists.
                if(CommonUtils.isEmptyObject(bean.getResult())){
                    view.showEmpty();
                }else
                    showCarSeriesGroups(bean.getResult());
            }

            // onError only delegates to the base callback, so no series view method is called on
            // failure.
            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    /**
     * Each group's series list and name are added in the same loop, so both lists stay aligned
     * with one entry per group; for example, groups A (3 series) and B (2 series) give lists [A's
     * 3, B's 2] and titles ["A", "B"].
     */
    private void showCarSeriesGroups(List<GroupCarSeries> groups){
        List<List<CarSeriesBean>> lists = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (GroupCarSeries carSeries : groups) {
            lists.add(carSeries.getSeriesList());
            titles.add(carSeries.getGroupName());
        }
        view.showCarSeriesList(lists,titles);
    }
}
