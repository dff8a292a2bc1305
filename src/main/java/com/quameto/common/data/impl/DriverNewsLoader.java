/*
 * News list loader built on SimpleNetworkModel; this subclass only names its response class, the
 * nested NewsItem type declared in DriverExamNewsFragment.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.DriverNewsContent;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.NewsListRequest;
import com.quameto.ui.fragment.DriverExamNewsFragment;

/**
 * 学车新闻
 */
public class DriverNewsLoader extends SimpleNetworkModel<DriverNewsContent, NewsListRequest> {

    public DriverNewsLoader(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return DriverExamNewsFragment.NewsItem.class;
    }
}
