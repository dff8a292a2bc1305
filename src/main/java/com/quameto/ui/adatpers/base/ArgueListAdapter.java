/*
 * Adapts single-item RecyclerView adapters to a ListView. Each row is one BaseArgueAdapter, and
 * getView has it create and bind a holder at position 0, then returns that holder's view.
 */
package com.quameto.ui.adatpers.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of one-row BaseArgueAdapters (a post, a comment ...) in a ListView, row after row.
 */
public class ArgueListAdapter extends BaseAdapter {

    private final List<BaseArgueAdapter> rows = new ArrayList<BaseArgueAdapter>();

    public void setRows(List<? extends BaseArgueAdapter> adapters) {
        rows.clear();
        // Only the references are copied into the adapter's own list, so later changes to the
        // caller's list are not seen until setRows runs again.
        rows.addAll(adapters);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseArgueAdapter row = rows.get(position);
        // convertView is ignored and a new holder is built on every call, so no row view is
        // reused. View type 0 and position 0 fit row adapters that hold a single item.
        RecyclerView.ViewHolder holder = row.onCreateViewHolder(parent, 0);
        row.onBindViewHolder(holder, 0);
        return holder.itemView;
    }
}
