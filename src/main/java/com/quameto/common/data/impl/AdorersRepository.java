/*
 * Network model for AdorersBean data taking a BaseRequest; the SimpleNetworkModel base does the
 * loading, and this class only supplies ApiAdorers as the response class to parse.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.examgroup.AdorersBean;
import com.quameto.bean.examgroup.ApiAdorers;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;

public class AdorersRepository extends SimpleNetworkModel<AdorersBean, BaseRequest> {
    public AdorersRepository(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiAdorers.class;
    }
}
