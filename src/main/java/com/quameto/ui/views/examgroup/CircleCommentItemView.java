package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.LoaderHolder;
import com.quameto.mvp.activitys.examgroup.MyStudyNoteActivity;
import com.quameto.mvp.model.CommentModel;

/**
 * One comment on a detail page (news, post, question, comment thread): the commenter, time,
 * floor, text, like box and the replies under it. Likes go through CommentModel under the
 * category of the page; replying hands the comment to the page's RootClickListener, which opens
 * the input and passes the written text back.
 */
public abstract class CircleCommentItemView extends CircleCommentView<Object> {

    protected CircleCommentInfo.CommentareaEntity.CommentItem commentItem;
    protected String infoId;

    public CircleCommentItemView(Context context) {
        super(context);
    }

    public CircleCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The CommentModel category of the page: "1" news, "2" posts, "3" questions. */
    protected abstract String getCategory();

    /** The id of the news, post or question the comment belongs to. */
    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    @Override
    public void onReceiveData(Object data) {
        if (data instanceof CircleCommentInfo.CommentareaEntity.CommentItem) {
            bindData((CircleCommentInfo.CommentareaEntity.CommentItem) data);
        }
    }

    public void bindData(CircleCommentInfo.CommentareaEntity.CommentItem item) {
        commentItem = item;
        if (item == null) {
            return;
        }
        nameView.setText(item.getNickname());
        if (logoView != null && !TextUtils.isEmpty(item.getFace())) {
            logoView.setImageURI(Uri.parse(item.getFace()));
        } else if (logoView != null) {
            logoView.setImageURI((Uri) null);
        }
        timeView.setText(item.getCommentdate());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getRepliedcomment())) {
            builder.append(item.getRepliedcomment()).append("：");
        }
        builder.append(CommonUtils2.toHalfWidth(item.getComment() == null ? "" : item.getComment()));
        contentView.setMText(LoaderHolder.getInstance(getContext()).toSpannable(builder));
        rightView.setVisibility(TextUtils.isEmpty(item.getFloor()) ? GONE : VISIBLE);
        rightView.setText(item.getFloor());
        rightImage.setVisibility(GONE);
        groupView.setVisibility(GONE);
        addressView.setVisibility(GONE);
        likeCheckBox.setChecked(item.getPraised() == 1);
        showLikeCount(item.getLiketip());
        showComments(item.getComments(), item.getCommenttip());
    }

    private void showLikeCount(int count) {
        if (count <= 0) {
            likeCheckBox.setText("");
        } else if (count <= 999) {
            likeCheckBox.setText(String.valueOf(count));
        } else {
            likeCheckBox.setText("999+");
        }
    }

    @Override
    protected void onLogoClick() {
        if (commentItem != null) {
            Intent intent = new Intent(getContext(), MyStudyNoteActivity.class);
            intent.putExtra("STUDY_USER_ID", commentItem.getUserid());
            intent.putExtra("INTENT_KEY_USERNICKNAME", commentItem.getNickname());
            getContext().startActivity(intent);
        }
    }

    /** A tap on the comment opens its thread, when it has one. */
    @Override
    public void onContentClick() {
        if (commentItem != null && commentItem.getCmtaction() != null) {
            ActionRouter.route(getContext(), commentItem.getCmtaction());
        }
    }

    /** Replies to this comment: the page is given the comment and answers with the text. */
    @Override
    public void requestComment(View commentView) {
        if (rootListener == null || commentItem == null) {
            return;
        }
        rootListener.onRootClick(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    onCommentPosted(false, commentItem.getId(), commentItem.getId(), result.toString(), contentView);
                }
            }
        }, commentItem);
    }

    /** The box has already toggled: its state is the new like state, counted here at once. */
    @Override
    public void onLikeClick() {
        if (commentItem == null) {
            return;
        }
        boolean like = likeCheckBox.isChecked();
        commentItem.setPraised(like ? 1 : 0);
        commentItem.setLiketip(Math.max(0, commentItem.getLiketip() + (like ? 1 : -1)));
        showLikeCount(commentItem.getLiketip());
        CommentModel model = new CommentModel(getContext());
        if (like) {
            model.addCommentLike(getCategory(), infoId, commentItem.getId(), null);
        } else {
            model.removeCommentLike(getCategory(), infoId, commentItem.getId(), null);
        }
    }
}
