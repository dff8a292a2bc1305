/*
 * Loads a class type detail for DetailContract.View2. loadDetail hands a ClassTypeDetailModel from
 * ModelFactory and the caller's request to the inherited execute. On success the base callback
 * runs first, and then the view receives the parsed detail. Errors go only to the base callback's
 * own handling, so the view gets no failure call from here.
 */
package com.quameto.mvp.activitys.classtype;

import android.content.Context;

import com.quameto.common.request.BaseRequest;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.ClassTypeDetailModel;
import com.quameto.mvp.model.ModelFactory;
import com.quameto.mvp.model.bean.ApiClassTypeDetail;

public class DetailPresenter extends BaseNetPresenter implements DetailContract.Presenter {

    private DetailContract.View2 view;
    private Context context;

    public DetailPresenter(DetailContract.View2 view, BaseNetContract.View2 baseView, Context context) {
        super(context, baseView);
        this.view = view;
        this.context = context;
    }

    public void loadDetail(BaseRequest request) {
        this.execute(ModelFactory.createModel(this.context, ClassTypeDetailModel.class), request, new Callback<ApiClassTypeDetail.ClassTypeDetail>() {
            @Override
            public void onSuccess(ApiClassTypeDetail.ClassTypeDetail detail) {
                super.onSuccess(detail);
                view.onSuccess(detail);
            }
        });
    }
}
