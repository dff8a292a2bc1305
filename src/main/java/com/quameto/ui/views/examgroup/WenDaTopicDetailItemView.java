package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quameto.bean.examgroup.CircleCommentInfo;

/**
 * One answer under a question. The asker's own answers are marked "提问者"; a closed question
 * takes no more replies.
 */
public class WenDaTopicDetailItemView extends CircleCommentItemView {

    private boolean mIsClosed;
    private String mCommentUserId;

    public WenDaTopicDetailItemView(Context context) {
        super(context);
    }

    public WenDaTopicDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIsClosed(boolean closed) {
        mIsClosed = closed;
    }

    /** The user id of whoever asked the question. */
    public void setmCommentUserId(String userId) {
        mCommentUserId = userId;
    }

    @Override
    public void bindData(CircleCommentInfo.CommentareaEntity.CommentItem item) {
        super.bindData(item);
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(mCommentUserId) && mCommentUserId.equals(item.getUserid())) {
            rightView.setVisibility(VISIBLE);
            rightView.setText("提问者");
        }
        commentIcon.setVisibility(mIsClosed ? GONE : VISIBLE);
        commentView.setVisibility(mIsClosed ? GONE : VISIBLE);
    }

    @Override
    protected String getCategory() {
        return "3";
    }
}
