/*
 * Configures BaseApiModel for DarenData results: getBeanClass selects ApiDaren for parsing, and
 * the constructor sets the inherited context.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.quameto.bean.DarenData;
import com.quameto.bean.examgroup.ApiDaren;

public class DarenModel extends BaseApiModel<DarenData>{
    public DarenModel(Context context){
        this.context = context;
    }
    @Override
    public Class getBeanClass() {
        return ApiDaren.class;
    }
}
