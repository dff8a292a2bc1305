/*
 * Lists search-history strings, each with a delete control. Deleting removes the entry from the
 * list given to the constructor, refreshes the list and tells the SearchContract.HistoryListener
 * which text was removed.
 */
package com.quameto.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.mvp.activitys.search.SearchContract;
import com.quameto.zgz.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private SearchContract.HistoryListener listener;

    public HistoryAdapter(Context context, List<String> items, SearchContract.HistoryListener listener) {
        this.context = context;
        // The caller's list is kept as is, so removals here also change it.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder hvh = null;
        final String historyText = items.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_search, null);
            hvh = new HistoryViewHolder();
            hvh.text = (TextView) convertView.findViewById(R.id.itme_his_txt);
            hvh.deleteButton = (RelativeLayout) convertView.findViewById(R.id.itme_his_img);
            convertView.setTag(hvh);
        } else {
            hvh = (HistoryViewHolder) convertView.getTag();
        }
        hvh.text.setText(historyText);
        // The listener is replaced on every bind, so the captured position and text always match
        // the row as just drawn.
        hvh.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is removed and the list refreshed before the listener is called, so
                // the listener sees the list without that entry.
                items.remove(position);
                notifyDataSetChanged();
                listener.onHistoryRemoved(historyText, true);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's text view and delete area so that reused rows skip findViewById.
     */
    class HistoryViewHolder {
        public TextView text;
        public RelativeLayout deleteButton;
    }
}
