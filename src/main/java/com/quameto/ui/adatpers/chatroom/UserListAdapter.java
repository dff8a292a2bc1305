/*
 * Binds a list of chat room users to item_home_room rows that show a nickname, an avatar and a
 * chat button, which opens a private conversation through RongYunHelper. getView reuses a recycled
 * row by keeping its child views in a UserViewHolder stored as the row's tag, so the lookups
 * happen only when a row is first inflated. The adapter keeps the list it was given rather than
 * copying it.
 */
package com.quameto.ui.adatpers.chatroom;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.chatroom.ImUser;
import com.quameto.common.account.AccountManager;
import com.quameto.mvp.activitys.rongyun.RongYunHelper;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.zgz.R;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    private Context context;
    private List<ImUser.UserlistEntity> users;
    public UserListAdapter(Context context, List<ImUser.UserlistEntity> list) {
        this.users=list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so row data is only
        // reached through the users list inside getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ImUser.UserlistEntity entity = users.get(i);
        UserViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_room,null);
            holder = new UserViewHolder();
            holder.name = (TextView) view.findViewById(R.id.itme_name);
            holder.badge = (RelativeLayout) view.findViewById(R.id.itme_im);
            holder.avatar = (RingDraweeView) view.findViewById(R.id.itme_img);
            view.setTag(holder);
        } else {
            holder = (UserViewHolder) view.getTag();
        }
        // The chat target id comes from the nested useraction extparam, not from a top-level user
        // field. It is captured as final so the click listener below can use it.
        final String infoId = entity.getUseraction().getExtparam().getInfoid();
        //自己与自己聊天时不显示聊天按钮
        String currentId = AccountManager.getInstance(context).getToken();
        // Visibility is set in both branches because a recycled row may still be GONE from the
        // user it showed before.
        if (currentId.equals(infoId)) {
            holder.badge.setVisibility(View.GONE);
        } else {
            holder.badge.setVisibility(View.VISIBLE);
        }
        final String nickname = entity.getNickname();
        holder.name.setText(nickname);
        holder.avatar.setImageURI(Uri.parse(entity.getFace()));
        // A new listener replaces the old one on each bind, so a recycled row opens the chat for
        // its current user. Each click also logs a ChatRoom click event.
        holder.badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongYunHelper.startPrivateChat2(context, infoId,nickname);
                StatisticsLogger.logClickEvent("ChatRoom","localpeople", new String[0]);
            }
        });
        return view;
    }

    class UserViewHolder {
        public TextView name;
        public RelativeLayout badge;
        public RingDraweeView avatar;
    }

}
