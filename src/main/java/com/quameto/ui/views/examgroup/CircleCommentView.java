/*
 * Renders a feed item's inline comment list beneath the base item layout and keeps the
 * comment-count label in step. showComments creates one vertical container inside the root layout
 * on its first call. Each call then clears and refills that container with one row per comment
 * from buildCommentView, plus a "more" row when the total passes three. Each row is a single-line
 * spannable in which the author's nickname and the replied-to name are colored and clickable,
 * opening the study-note activity for that user. A tap elsewhere on the row goes to the inherited
 * onContentClick hook.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.CollectItem;
import com.quameto.common.data.LoaderHolder;
import com.quameto.mvp.activitys.examgroup.MyStudyNoteActivity;
import com.quameto.ui.views.MTextView;
import com.quameto.zgz.R;

import java.util.List;

public class CircleCommentView<T> extends CircleItemView<T> {
    /**
     * Set from the same constructor argument as the inherited context field, and used here to
     * build views and convert dp values.
     */
    protected Context context10 = null;
    /**
     * Created on the first showComments call and reused afterwards, so repeated calls never stack
     * extra containers in the root layout.
     */
    private LinearLayout commentContainer = null;
    /**
     * Layout params for the "more" row, assigned together with the container, so they are non-null
     * whenever the container exists.
     */
    private LinearLayout.LayoutParams itemParams = null;
    private int pos;
    /**
     * The last list passed to showComments.
     */
    private List<CircleCommentInfo.CommentareaEntity.CommentItem> comments;

    public CircleCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context10 = context;
    }

    public CircleCommentView(Context context) {
        super(context);
        this.context10 = context;
    }

    @Override
    protected void onLogoClick() {

    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * The total is the overall comment count and can exceed the list size; it alone decides both
     * the "more" row and the counter text.
     */
    public void showComments(List<CircleCommentInfo.CommentareaEntity.CommentItem> comments, int total) {
        this.comments = comments;
        if (commentContainer == null) {
            commentContainer = new LinearLayout(context10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = AppVersionHelper.dpToPx(context10, 20);
            // Indents the block by the content text's left margin (see getLayoutWidth), so
            // comments line up under the post text rather than under the avatar.
            params.leftMargin = getLayoutWidth();
            LinearLayout rootView = (LinearLayout) findViewById(R.id.ll_root);
            // Appended as the last child, after every view the inflated layout already holds.
            rootView.addView(commentContainer, rootView.getChildCount(), params);
            commentContainer.setOrientation(LinearLayout.VERTICAL);
            commentContainer.setBackgroundResource(R.color.circle_item_comment_bg);
            itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Later calls rebuild the rows from scratch, so old comments never remain.
            commentContainer.removeAllViews();
        }

        // A null or empty list leaves the container empty and also skips the "more" row, even when
        // total is positive.
        if (comments != null && !comments.isEmpty()) {
            for (int i = 0; i < comments.size(); i++) {
                MTextView v = buildCommentView(comments.get(i));
                commentContainer.addView(v);
            }

            // The threshold is fixed at three no matter how many items came in; for example, a
            // list of 3 with a total of 10 gives three rows plus a "more" row formatted with 10.
            if (total > 3) {
                TextView v1 = buildMoreView(total);
                commentContainer.addView(v1, itemParams);
            }
        }

        // Counter text: a total of 42 shows "42", 1500 shows "999+", and zero or a negative total
        // clears the label.
        if (total > 0) {
            if (total <= 999) {
                commentView.setText(total + "");
            } else {
                commentView.setText("999+");
            }
        } else {
            commentView.setText("");
        }
    }

    /**
     * Returns an empty, unstyled MTextView when the comment text is empty, and the caller still
     * adds it to the container.
     */
    private MTextView buildCommentView(final CircleCommentInfo.CommentareaEntity.CommentItem item) {
        MTextView view = new MTextView(context10);
        if (!TextUtils.isEmpty(item.getComment())) {

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // A null nickname drops the leading name, so the row starts with the reply part or the
            // colon.
            if (item.getNickname() != null) {
                builder.append(item.getNickname());


                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.circle_item_comment_nick)),
                        0, item.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The nickname span opens the author's study notes, taking the user id from the
                // item's user-action extparam cast to CollectItem.
                builder.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(context, MyStudyNoteActivity.class);
                                        intent.putExtra("STUDY_USER_ID",
                                                ((CollectItem) item.getUseraction().extparam).getInfoid());
                                        intent.putExtra("INTENT_KEY_USERNICKNAME", item.getNickname());
                                        context.startActivity(intent);
                                    }
                                }, 0, item.getNickname().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            }
            if (!TextUtils.isEmpty(item.getRepliedcomment())) {

                // The +2 starts the color and click span after the first two characters of the
                // replied text. For example, a 3-char nickname and a 6-char reply give a span from
                // 5 to 9, covering the reply's last four characters. The click handler uses
                // substring(2) to pick the same part.
                int replyStart = builder.length() + 2;
                builder.append(item.getRepliedcomment());
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.circle_item_comment_nick)),
                        replyStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(context, MyStudyNoteActivity.class);
                                        intent.putExtra("STUDY_USER_ID", item.getRepliedid());
                                        intent.putExtra("INTENT_KEY_USERNICKNAME", item.getRepliedcomment().substring(2, item.getRepliedcomment().length()));
                                        context.startActivity(intent);
                                    }
                                }, replyStart, builder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A full-width colon separates the names from the comment body and shares the nickname
            // color.
            builder.append("：");
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.circle_item_comment_nick)),
                    builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setMovementMethod(LinkMovementMethod.getInstance());// 必须设置此方法才能使点击生效
            view.setFocusable(false);
            view.setLongClickable(false);

            // The body is appended after every span, so it keeps the default text color set below.
            builder.append(item.getComment());


            // One line per row, which matches the fixed 30dp row height set below.
            view.setSingleLine();
            view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            view.setPadding(CommonUtils2.dpToPx(context10, 15),// 左侧和右侧预留空间一样
                    0, CommonUtils2.dpToPx(context10, 15), 0);
            view.setTextColor(getResources().getColor(R.color.circle_item_comment_content));
            view.setMText(LoaderHolder.getInstance(context10).toSpannable(builder));
            view.setTextSize(13);
            // Attaches the comment item to the row so it can be recovered from the view.
            view.setTag(item);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    AppVersionHelper.dpToPx(context10, 30)));
            // Taps outside a clickable span fall through to the same hook the base item uses for
            // content taps.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContentClick();
                }
            });
        }
        return view;
    }

    /**
     * Builds the trailing row from the string resource formatted with total, with an extra 5dp of
     * bottom padding.
     */
    private TextView buildMoreView(int total) {
        TextView view = new TextView(context10);
        view.setText(getResources().getString(R.string.circle_item_comment_more, total));
        view.setTextColor(getResources().getColor(
                R.color.circle_item_comment_nick));
        view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        view.setTextSize(13);
        view.setPadding(CommonUtils2.dpToPx(context10, 15),
                0,
                CommonUtils2.dpToPx(context10,15),
                CommonUtils2.dpToPx(context10,5));
        return view;
    }

}
