package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.util.AttributeSet;

import com.quameto.common.data.CollectItem;

/**
 * One comment of a comment thread (route "cmtcmt"). The thread's params say which post it belongs
 * to; a thread of a question (type "1") likes through the Q&A service.
 */
public class CommentDetailItemView extends CircleCommentItemView {

    private CollectItem param;

    public CommentDetailItemView(Context context) {
        super(context);
    }

    public CommentDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParam(CollectItem param) {
        this.param = param;
        if (param != null) {
            setInfoId(param.getInfoid());
        }
    }

    @Override
    protected String getCategory() {
        return param != null && "1".equals(param.getType()) ? "3" : "2";
    }
}
