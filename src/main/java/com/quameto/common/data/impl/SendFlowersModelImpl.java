/*
 * Network loader whose reply is parsed as ApiSendFlower; on code 0 the payload is delivered as a
 * SendFlowersBean, and all other handling comes from SimpleNetworkModel.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.examgroup.ApiSendFlower;
import com.quameto.bean.examgroup.SendFlowersBean;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;

public class SendFlowersModelImpl extends SimpleNetworkModel<SendFlowersBean, BaseRequest> {
    public SendFlowersModelImpl(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiSendFlower.class;
    }
}
