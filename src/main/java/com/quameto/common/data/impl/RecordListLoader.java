/*
 * Loader for record lists built on SimpleNetworkModel; the base class issues the request, and this
 * subclass only names ApiRecordInfoList as the class to parse.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.examgroup.ApiRecordInfoList;
import com.quameto.bean.examgroup.RecordInfoList;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;

public class RecordListLoader extends SimpleNetworkModel<RecordInfoList, BaseRequest>{

    public RecordListLoader(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiRecordInfoList.class;
    }
}
