/*
 * Binds message rows in two layouts chosen by whether a message has content: rows with content use
 * the reply layout, empty ones the support layout. getItemViewType decides the type,
 * getItemLayoutId maps it to a layout, and bindView fills the row, reading the holder's own view
 * type so the extra filter text view is only looked up where that layout has it. Tapping the
 * avatar marks messages read and opens the sender's study notes.
 */
package com.quameto.ui.activitys.examgroup.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.common.data.LoaderHolder;
import com.quameto.mvp.activitys.examgroup.MyStudyNoteActivity;
import com.quameto.ui.activitys.examgroup.message.MessageListResponse.MessagePage;
import com.quameto.zgz.R;

import java.util.List;

public class MessageUserAdapter extends MessageItemAdapter {
    /**
     * The ordinals double as the view type numbers, so REPLY is 0, SUPPORT is 1 and
     * getViewTypeCount returns 2.
     */
    enum MessageViewType {REPLY, SUPPORT}

    public MessageUserAdapter(Context context, int resLayout,
                              List<MessagePage.MessageInfo> datas) {
        super(context, resLayout, datas);
    }

    @Override
    public int getViewTypeCount() {
        return MessageViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty counts null as empty, so a message with null or "" content gets
        // SUPPORT (1), and any other content gets REPLY (0).
        return TextUtils.isEmpty(mItems.get(position).getContent()) ? MessageViewType.SUPPORT.ordinal() : MessageViewType.REPLY.ordinal();
    }

    @Override
    public int getItemLayoutId(int position) {
        int viewType = getItemViewType(position);
        if (viewType == MessageViewType.REPLY.ordinal()) {
            return R.layout.list_message_user_reply;
        } else if (viewType == MessageViewType.SUPPORT.ordinal()) {
            return R.layout.list_message_user_support;
        }
        // Any value outside the two ordinals falls through to -1.
        return -1;
    }

    @Override
    public void bindView(ViewHolder viewHolder,
                         final MessagePage.MessageInfo data, int position) {
        final String filterContent = data.getContent();
        String content = data.getTitle();
        String msgTime = data.getMsgTime();
        final BadgeView messagePointView = (BadgeView) viewHolder.findViewById(R.id.iv_msg_circle);
        int type = data.getType();
        // Type 1 shows the dot badge; every other type hides it, which also resets a recycled row.
        if (type == 1) {
            messagePointView.show();
        } else {
            messagePointView.hide();
        }
        SimpleDraweeView avatarView = (SimpleDraweeView) viewHolder.findViewById(R.id.iv_msg_icon);
        avatarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                markAllRead();
                // The user id comes from the user action's extparam, so the action and its
                // extparam must be present or the tap throws.
                String uid = data.getUserAction().extparam.getInfoid();
                Intent intent = new Intent(mContext, MyStudyNoteActivity.class);
                intent.putExtra("STUDY_USER_ID", uid);
                intent.putExtra("INTENT_KEY_USERNICKNAME", data.getUserAction().getTitle());
                mContext.startActivity(intent);
            }
        });

        TextView messageDateView = (TextView) viewHolder.findViewById(R.id.tv_msg_date);
        TextView messageTitleView = (TextView) viewHolder.findViewById(R.id.tv_msg_title);
        TextView messageBodyView = (TextView) viewHolder.findViewById(R.id.tv_msg_body);

        int itemViewType = viewHolder.getViewType();
        // Only the reply layout is asked for tv_msg_body_filter, which shows the message content;
        // in both layouts the title view gets the title and the body view the nickname.
        if (MessageViewType.REPLY.ordinal() == itemViewType) {
            TextView messageBodyFilterView = (TextView) viewHolder.findViewById(R.id.tv_msg_body_filter);
            messageBodyFilterView.setText(LoaderHolder.getInstance(mContext).toSpannable(filterContent));
        }
        messageTitleView.setText(LoaderHolder.getInstance(mContext).toSpannable(content));
        messageBodyView.setText(data.getNickname());
        messageDateView.setText(msgTime);
        // Uri.parse needs a non-null string, so with no face the avatar is cleared.
        if (data.getFace() != null) {
            avatarView.setImageURI(Uri.parse(data.getFace()));
        } else {
            avatarView.setImageURI((Uri) null);
        }
    }
}
