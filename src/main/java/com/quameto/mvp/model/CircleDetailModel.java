/*
 * Loads CircleDetailInfo through BaseApiModel's shared flow, with responses parsed as
 * ApiCircleDetailInfo.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.quameto.bean.examgroup.ApiCircleDetailInfo;
import com.quameto.bean.examgroup.CircleDetailInfo;

public class CircleDetailModel extends BaseApiModel<CircleDetailInfo> {

    public CircleDetailModel(Context context) {
        this.context = context;
    }

    @Override
    public Class getBeanClass() {
        return ApiCircleDetailInfo.class;
    }
}
