/*
 * Network model for CircleCommentInfo data taking a BaseRequest; the SimpleNetworkModel base does
 * the loading, and this class only supplies ApiCircleCommentInfo as the response class to parse.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.examgroup.ApiCircleCommentInfo;
import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;

public class CircleCommentRepository extends SimpleNetworkModel<CircleCommentInfo, BaseRequest> {
    public CircleCommentRepository(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiCircleCommentInfo.class;
    }
}
