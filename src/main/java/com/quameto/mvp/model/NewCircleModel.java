/*
 * Loads NewCircleInfo through BaseApiModel's shared flow, with responses parsed as
 * ApiNewCircleInfo.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.quameto.bean.examgroup.ApiNewCircleInfo;
import com.quameto.bean.examgroup.NewCircleInfo;

public class NewCircleModel extends BaseApiModel<NewCircleInfo> {

    public NewCircleModel(Context context) {
        this.context = context;
    }

    @Override
    public Class getBeanClass() {
        return ApiNewCircleInfo.class;
    }
}
