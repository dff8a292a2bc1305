/*
 * Configures BaseApiModel for TopicInfo results: getBeanClass names ApiArgueInfo as the response
 * class, and the constructor fills the inherited context.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.quameto.bean.examgroup.ApiArgueInfo;
import com.quameto.bean.examgroup.TopicInfo;

public class ArgueModel extends BaseApiModel<TopicInfo> {
    public ArgueModel(Context context){
        this.context = context;
    }
    @Override
    public Class getBeanClass() {
        return ApiArgueInfo.class;
    }
}
