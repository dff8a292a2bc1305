/*
 * Network loader for circle comment areas; the fetching logic lives in SimpleNetworkModel, and
 * this subclass only supplies the response class to parse into.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.examgroup.ApiCircleWenDaCommentInfo;
import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;

public class CircleCommentLoader extends SimpleNetworkModel<CircleCommentInfo.CommentareaEntity, BaseRequest> {

    public CircleCommentLoader(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiCircleWenDaCommentInfo.class;
    }
}
