/*
 * Reports category "2", so liking one of these comments goes to CommentModel under posts; all
 * other behaviour comes from CircleCommentItemView.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One comment under a community post.
 */
public class TopicDetailItemView extends CircleCommentItemView {

    public TopicDetailItemView(Context context) {
        super(context);
    }

    public TopicDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getCategory() {
        return "2";
    }
}
