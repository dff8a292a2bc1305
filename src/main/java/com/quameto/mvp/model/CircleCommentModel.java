/*
 * Configures BaseApiModel for CircleCommentInfo results: getBeanClass makes responses parse as
 * ApiCircleCommentInfo, and the constructor stores the context in the inherited field.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.quameto.bean.examgroup.ApiCircleCommentInfo;
import com.quameto.bean.examgroup.CircleCommentInfo;

public class CircleCommentModel extends BaseApiModel<CircleCommentInfo> {

    public CircleCommentModel(Context context){
        this.context = context;
    }
    @Override
    public Class getBeanClass() {
        return ApiCircleCommentInfo.class;
    }
}
