/*
 * Binds a list of typed users to the same item_home_room row layout used for chat room users. Each
 * row shows a nickname and an avatar, and tapping the row's container opens a private chat through
 * RongYunHelper. Child views are cached in a TypeViewHolder set as the row's tag, so a recycled
 * row skips the lookups. Unlike the chat room list, the chat target is the entity's own user id,
 * and the container is never hidden.
 */
package com.quameto.ui.adatpers.chatroom;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.bean.chatroom.UsersType;
import com.quameto.mvp.activitys.rongyun.RongYunHelper;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.zgz.R;

import java.util.List;

public class UsersTypeAdapter extends BaseAdapter {

    private Context context;
    private List<UsersType.UserstypeEntity> users;
    public UsersTypeAdapter(Context context, List<UsersType.UserstypeEntity> list) {
        this.users=list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position; callers get row data
        // from the users list, not from the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final UsersType.UserstypeEntity entity = users.get(i);
        TypeViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_room,null);
            holder = new TypeViewHolder();
            holder.name = (TextView) view.findViewById(R.id.itme_name);
            holder.container = (RelativeLayout) view.findViewById(R.id.itme_im);
            holder.avatar = (RingDraweeView) view.findViewById(R.id.itme_img);
            view.setTag(holder);
        } else {
            holder = (TypeViewHolder) view.getTag();
        }
        // Id and nickname are captured as final so the click listener sees the values of this
        // bind.
        final String userId = entity.getUserid();
        final String nickname = entity.getNickname();
        holder.name.setText(nickname);
        holder.avatar.setImageURI(Uri.parse(entity.getFace()));
        // The listener is replaced on each bind, so a recycled row opens the chat for the user it
        // now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongYunHelper.startPrivateChat2(context, userId,nickname);
            }
        });

        return view;
    }

    class TypeViewHolder {
        public TextView name;
        public RelativeLayout container;
        public RingDraweeView avatar;
    }


}
