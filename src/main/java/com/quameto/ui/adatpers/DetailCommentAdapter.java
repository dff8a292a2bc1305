/*
 * Supplies BaseDataAdapter with comment item views. Each new view is inflated from
 * view_detail_comment_info, cast to DetailCommentItem, and given the adapter's type string and
 * selection listener. As a result, every item reports selections to the same callback.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.View;

import com.quameto.ui.views.DetailCommentItem;
import com.quameto.zgz.R;

public class DetailCommentAdapter extends BaseDataAdapter {
    private String type;
    private DetailCommentItem.SelectListener callback;

    public DetailCommentAdapter(Context context, String type, DetailCommentItem.SelectListener callback) {
        super(context);
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected View createItemView(Context context, int position) {
        return createItem(context, position);
    }

    /* 创建view */
    protected DetailCommentItem createItem(Context context, int position) {
        // The cast requires the root element of view_detail_comment_info to be a
        // DetailCommentItem; otherwise it throws ClassCastException.
        DetailCommentItem view = (DetailCommentItem) View.inflate(context,
                R.layout.view_detail_comment_info, null);
        view.setType(type);
        view.setOnSelectListener(callback);
        return view;
    }
}
