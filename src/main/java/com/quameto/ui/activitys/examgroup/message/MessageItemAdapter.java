/*
 * Holds the message rows of one list in a mutable list and builds their views, leaving it to
 * subclasses to fill each row through bindView. getView reuses a recycled row when its ViewHolder
 * has the same view type, and otherwise inflates a new one. The holder caches child lookups by id.
 * setItems and markAllRead change the rows and then notify the list to redraw.
 */
package com.quameto.ui.activitys.examgroup.message;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameto.ui.activitys.examgroup.message.MessageListResponse.MessagePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message box. Each row is inflated from getItemLayoutId (by default the layout given
 * to the constructor) and filled by the subclass's bindView through a ViewHolder that caches the
 * views it looks up.
 */
public abstract class MessageItemAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<MessagePage.MessageInfo> mItems;
    private final int mResLayout;

    public MessageItemAdapter(Context context, int resLayout, List<MessagePage.MessageInfo> datas) {
        mContext = context;
        mResLayout = resLayout;
        // A null list becomes an empty one, so getCount and setItems never meet null.
        mItems = datas != null ? datas : new ArrayList<MessagePage.MessageInfo>();
    }

    /**
     * Called for every row shown, new or recycled, so it must set every view it uses.
     */
    public abstract void bindView(ViewHolder viewHolder, MessagePage.MessageInfo data, int position);

    /** The layout of the row at position. */
    public int getItemLayoutId(int position) {
        return mResLayout;
    }

    /** Replaces the rows (page 1) or, with append, adds a further page. */
    public void setItems(List<MessagePage.MessageInfo> items, boolean append) {
        // Without append the old rows go; with append the new ones follow them.
        if (!append) {
            mItems.clear();
        }
        // A null page clears the rows (page 1) or adds nothing, but it still notifies.
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Takes the unread mark off every message shown. */
    public void markAllRead() {
        for (MessagePage.MessageInfo info : mItems) {
            // Type 0 is the read state, the same value set when a row is tapped.
            info.setType(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MessagePage.MessageInfo getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        // A recycled row is rebound only when it carries a holder of the same view type. Otherwise
        // a fresh row is inflated and its holder is kept as the row's tag.
        if (holder == null || holder.getViewType() != viewType) {
            View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(position), parent, false);
            holder = new ViewHolder(view, viewType);
            view.setTag(holder);
        }
        bindView(holder, mItems.get(position), position);
        return holder.getItemView();
    }

    public static class ViewHolder {
        private final View itemView;
        private final int viewType;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView, int viewType) {
            this.itemView = itemView;
            this.viewType = viewType;
        }

        public View findViewById(int id) {
            // The first lookup of an id searches the row's views; later lookups come from the
            // cache.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public View getItemView() {
            return itemView;
        }

        public int getViewType() {
            return viewType;
        }
    }
}
