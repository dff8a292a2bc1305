package com.quameto.ui.activitys.examgroup.message;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.common.data.LoaderHolder;
import com.quameto.ui.activitys.examgroup.message.MessageListResponse.MessagePage;
import com.quameto.zgz.R;

import java.util.List;

/**
 * Binds a plain message row. The title goes on the body line and the content goes on an optional
 * second line.
 */
public class MessageAdapter extends MessageItemAdapter {

    public MessageAdapter(Context context, int resLayout,
                          List<MessagePage.MessageInfo> datas) {
        super(context, resLayout, datas);
    }

    @Override
    public void bindView(ViewHolder viewHolder,
                         MessagePage.MessageInfo data, int position) {
        String filterContent = data.getContent();
        String content = data.getTitle();
        String msgTime = data.getMsgTime();
        TextView messageBodyView = (TextView) viewHolder.findViewById(R.id.tv_msg_body);
        TextView messageBodyFilterView = (TextView) viewHolder.findViewById(R.id.tv_msg_body_filter);
        TextView messageDateView = (TextView) viewHolder.findViewById(R.id.tv_msg_date);
        messageBodyView.setText(LoaderHolder.getInstance(mContext).toSpannable(content));
        messageDateView.setText(msgTime);
        BadgeView messagePointView = (BadgeView) viewHolder.findViewById(R.id.iv_msg_circle);
        int type = data.getType();
        // Type 1 shows the unread badge. Any other value hides it.
        if (type == 1) {
            messagePointView.show();
        } else {
            messagePointView.hide();
        }
        // Only null removes the second line from its container. An empty string keeps the line,
        // just empty.
        if (filterContent == null) {
            ((RelativeLayout) viewHolder.getItemView().findViewById(R.id.msg_item_container)).removeView(messageBodyFilterView);
        } else {
            messageBodyFilterView.setText(filterContent);
        }
    }
}
