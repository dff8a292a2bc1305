package com.quameto.ui.adatpers.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter for one item: the row is inflated from the item layout, wrapped in a
 * holder and bound to {@code item}. Subclasses give either createHolder / getLayoutId / bindItem
 * or the RecyclerView-style createViewHolder / getItemLayout / onBindViewHolder.
 */
public abstract class BaseArgueAdapter<H extends BaseItemHolder> extends RecyclerView.Adapter<H> {
    protected Context context;
    protected Object item;

    public BaseArgueAdapter(Context context, Object item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return item == null ? 0 : 1;
    }

    protected H createViewHolder(View view) {
        return createHolder(view);
    }

    protected int getItemLayout() {
        return getLayoutId();
    }

    @SuppressWarnings("unchecked")
    protected H createHolder(View inflatedView) {
        return (H) new BaseItemHolder(inflatedView);
    }

    protected int getLayoutId() {
        return 0;
    }

    public void bindItem(H holder, int position) {
    }
}
