/*
 * Loads TopicPastInfo through BaseApiModel's shared flow, with responses parsed as
 * ApiArguePastInfo.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.quameto.bean.examgroup.ApiArguePastInfo;
import com.quameto.bean.examgroup.TopicPastInfo;

public class ArguePastModel extends BaseApiModel<TopicPastInfo> {

    public ArguePastModel(Context context) {
        this.context = context;
    }

    @Override
    public Class getBeanClass() {
        return ApiArguePastInfo.class;
    }
}
