/*
 * Loader for flower data built on SimpleNetworkModel; the base class does the request and parsing,
 * and this subclass only names ApiGetFlower as the response class.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.examgroup.ApiGetFlower;
import com.quameto.bean.examgroup.GetFlowersBean;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;

public class FlowerLoader extends SimpleNetworkModel<GetFlowersBean, BaseRequest> {


    public FlowerLoader(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiGetFlower.class;
    }
}
