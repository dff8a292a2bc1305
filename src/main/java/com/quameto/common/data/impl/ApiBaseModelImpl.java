/*
 * Network loader whose reply is parsed as a plain ApiBase; success reports the payload as Void, so
 * callers only learn success or error.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.api.ApiBase;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;

public class ApiBaseModelImpl extends SimpleNetworkModel<Void, BaseRequest> {
    public ApiBaseModelImpl(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiBase.class;
    }
}
