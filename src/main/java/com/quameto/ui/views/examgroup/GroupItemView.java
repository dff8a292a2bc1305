package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.quameto.bean.Action;
import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.bean.examgroup.CircleItemInfo;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.CollectItem;
import com.quameto.common.data.LoaderHolder;
import com.quameto.common.data.impl.EmojiHelper;
import com.quameto.mvp.activitys.examgroup.MyStudyNoteActivity;
import com.quameto.mvp.model.CommentModel;
import com.quameto.zgz.R;

import java.util.List;

/**
 * One post in a circle's feed: the author (avatar and name, opening their page), time, text (long
 * text cut with "...查看全文", essence badge when wanted), the circle it belongs to, the location,
 * the like box with its count and the first comments under it. Tapping the post or its comment
 * icon opens the post's detail page (the latter with the comment input shown).
 */
public class GroupItemView extends CircleCommentView<Object> {

    /** Text longer than this is cut in the feed. */
    private static final int CONTENT_MAX_LENGTH = 100;

    protected CircleItemInfo itemInfo;
    protected CheckBox likeButton;
    protected boolean expanded;
    private boolean groupVisible = true;
    private boolean showJinghua;

    public GroupItemView(Context context) {
        super(context);
    }

    public GroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        likeButton = likeCheckBox;
    }

    public void setGroupVisible(boolean groupVisible) {
        this.groupVisible = groupVisible;
    }

    /** Whether an essence post shows its "精" badge before the text. */
    public void setShowJinghua(boolean showJinghua) {
        this.showJinghua = showJinghua;
    }

    public void bindData(CircleItemInfo info) {
        bindItem(info);
    }

    @Override
    public void onReceiveData(Object data) {
        if (data instanceof CircleItemInfo) {
            bindItem((CircleItemInfo) data);
        }
    }

    public void bindItem(CircleItemInfo info) {
        itemInfo = info;
        if (info == null) {
            return;
        }
        nameView.setText(info.getNickname());
        if (logoView != null && !TextUtils.isEmpty(info.getFace())) {
            logoView.setImageURI(Uri.parse(info.getFace()));
        } else if (logoView != null) {
            logoView.setImageURI((Uri) null);
        }
        timeView.setText(info.getPostdate());
        renderContent();

        final Action<CollectItem> groupAction = info.getGroupaction();
        if (groupVisible && groupAction != null && !TextUtils.isEmpty(groupAction.getTitle())) {
            groupView.setVisibility(VISIBLE);
            groupView.setText(groupAction.getTitle());
            groupView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionRouter.route(getContext(), groupAction);
                }
            });
        } else {
            groupView.setVisibility(GONE);
        }

        addressView.setVisibility(TextUtils.isEmpty(info.getLocal()) ? GONE : VISIBLE);
        addressView.setText(info.getLocal());

        rightView.setVisibility(info.getIstoped() == 1 ? VISIBLE : GONE);
        rightView.setText("置顶");

        String thumb = !TextUtils.isEmpty(info.getGifheadurl()) ? info.getGifheadurl()
                : info.getImageurl() != null && !info.getImageurl().isEmpty() ? info.getImageurl().get(0).getImgUrl() : null;
        if (TextUtils.isEmpty(thumb)) {
            rightImage.setVisibility(GONE);
        } else {
            rightImage.setVisibility(VISIBLE);
            rightImage.setImageURI(Uri.parse(thumb));
        }

        likeCheckBox.setChecked(info.getPraised() == 1);
        showLikeCount(info.getLiketip());
        bindComments(info.getCommentlist(), info.getCommenttip());
    }

    /** Text of the post, with the essence badge and, unless expanded, cut to the feed length. */
    protected void renderContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (showJinghua && itemInfo.getIsessential() == 1) {
            builder.append("#");
            builder.setSpan(new EmojiSpan(getContext(), R.drawable.circle_main_gold),
                    builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        String content = itemInfo.getContent() == null ? "" : itemInfo.getContent();
        if (!expanded && content.length() > CONTENT_MAX_LENGTH) {
            builder.append(CommonUtils2.toHalfWidth(EmojiHelper.trimToEmoji(content, CONTENT_MAX_LENGTH)));
            builder.append("...查看全文");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#00C356")),
                    builder.length() - 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.append(CommonUtils2.toHalfWidth(content));
        }
        contentView.setMText(LoaderHolder.getInstance(getContext()).toSpannable(builder));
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

    /** Shows the first comments of the post; total is the number of all its comments. */
    public void bindComments(List<CircleCommentInfo.CommentareaEntity.CommentItem> comments, int currentComment) {
        showComments(comments, currentComment);
    }

    /** The category CommentModel likes this post under. */
    protected String getLikeCategory() {
        return "2";
    }

    /** Opens the post's detail page. */
    public void showDetail() {
        openDetail(false);
    }

    protected void openDetail(boolean showInput) {
        if (itemInfo == null) {
            return;
        }
        Action<CollectItem> action = itemInfo.getDetailaction();
        if (action == null || !(action.getExtparam() instanceof CollectItem)) {
            CollectItem item = new CollectItem();
            item.setInfoid(itemInfo.getInfoid());
            action = new Action<CollectItem>();
            action.setActiontype("loadpage");
            action.setPagetype("detail");
            action.setExtparam(item);
            itemInfo.setDetailaction(action);
        }
        action.getExtparam().setShowInput(showInput);
        ActionRouter.route(getContext(), action);
    }

    @Override
    protected void onLogoClick() {
        if (itemInfo != null) {
            Intent intent = new Intent(getContext(), MyStudyNoteActivity.class);
            intent.putExtra("STUDY_USER_ID", itemInfo.getUserid());
            intent.putExtra("INTENT_KEY_USERNICKNAME", itemInfo.getNickname());
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onContentClick() {
        showDetail();
    }

    /** Comments are written on the detail page, which opens with its input. */
    @Override
    public void requestComment(View commentView) {
        openDetail(true);
    }

    /** The box has already toggled: its state is the new like state, counted here at once. */
    @Override
    public void onLikeClick() {
        if (itemInfo == null) {
            return;
        }
        boolean like = likeCheckBox.isChecked();
        itemInfo.setPraised(like ? 1 : 0);
        itemInfo.setLiketip(Math.max(0, itemInfo.getLiketip() + (like ? 1 : -1)));
        showLikeCount(itemInfo.getLiketip());
        CommentModel model = new CommentModel(getContext());
        if (like) {
            model.addLike(getLikeCategory(), itemInfo.getInfoid(), null);
        } else {
            model.removeLike(getLikeCategory(), itemInfo.getInfoid(), null);
        }
    }
}
