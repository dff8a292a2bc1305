/*
 * Supplies BaseDataAdapter with QuestionItemView instances built in code. Each one gets the same
 * self flag and the same DetailRequest object given at construction, so a change to that request
 * object is seen by every item.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.View;

import com.quameto.common.request.DetailRequest;
import com.quameto.ui.views.QuestionItemView;

public class DetailViewAdapter extends BaseDataAdapter {

    private boolean self;

    private DetailRequest params;

    public DetailViewAdapter(Context context, boolean self, DetailRequest params) {
        super(context);
        this.self = self;
        this.params = params;
    }

    @Override
    protected View createItemView(Context context, int position) {
        return createItem(context, position);
    }

    /* 创建view */
    protected QuestionItemView createItem(Context context, int position) {
        QuestionItemView view = new QuestionItemView(context);
        view.setIsSelf(this.self);
        view.setDetailParams(this.params);
        return view;
    }
}
