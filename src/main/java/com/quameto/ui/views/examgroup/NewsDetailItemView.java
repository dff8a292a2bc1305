/*
 * Reports category "1", so liking one of these comments goes to CommentModel under news; all other
 * behaviour comes from CircleCommentItemView.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One comment under a news article.
 */
public class NewsDetailItemView extends CircleCommentItemView {

    public NewsDetailItemView(Context context) {
        super(context);
    }

    public NewsDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getCategory() {
        return "1";
    }
}
