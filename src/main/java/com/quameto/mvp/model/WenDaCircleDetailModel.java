/*
 * Loads CircleDetailInfo.InfoEntity through BaseApiModel's shared flow, with responses parsed as
 * ApiWenDaCircleDetailInfo.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.quameto.bean.examgroup.ApiWenDaCircleDetailInfo;
import com.quameto.bean.examgroup.CircleDetailInfo;

public class WenDaCircleDetailModel extends BaseApiModel<CircleDetailInfo.InfoEntity> {

    public WenDaCircleDetailModel(Context context) {
        this.context = context;
    }

    @Override
    public Class getBeanClass() {
        return ApiWenDaCircleDetailInfo.class;
    }
}
