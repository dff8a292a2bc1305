/*
 * Specializes SimpleNetworkModel for Detail results and DetailRequest inputs, supplying only
 * ApiDetail through getModelClass; everything else is inherited.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.detail.ApiDetail;
import com.quameto.bean.detail.Detail;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.DetailRequest;

public class DetailModel extends SimpleNetworkModel<Detail, DetailRequest> {

    public DetailModel(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiDetail.class;
    }
}
