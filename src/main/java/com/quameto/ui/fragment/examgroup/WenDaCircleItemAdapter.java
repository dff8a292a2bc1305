/*
 * Shows a CircleItemInfo post in a CircleItemWenDaView row. The constructor hands the item to
 * BaseArgueAdapter and keeps a group-visibility flag, an auto-expand flag and a root listener.
 * bindItem applies the flag and the listener, binds the cast item, and may then expand the view.
 */
package com.quameto.ui.fragment.examgroup;

import android.content.Context;
import android.view.View;

import com.quameto.bean.examgroup.CircleItemInfo;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.adatpers.base.BaseItemHolder;
import com.quameto.ui.views.examgroup.CircleItemView;
import com.quameto.ui.views.examgroup.CircleItemWenDaView;
import com.quameto.zgz.R;

public class WenDaCircleItemAdapter extends BaseArgueAdapter<WenDaCircleItemAdapter.WenDaItemHolder> {

    private boolean groupVisible = true;
    /**
     * Defaults to false; the constructor always overwrites both booleans with its arguments.
     */
    private boolean autoExpand = false;
    private CircleItemView.RootClickListener rootListener;

    public WenDaCircleItemAdapter(Context context, boolean visibleGroup, boolean autoExpand, CircleItemInfo itemBean, CircleItemView.RootClickListener listener) {
        super(context, itemBean);
        this.groupVisible = visibleGroup;
        this.autoExpand = autoExpand;
        this.rootListener = listener;
    }

    @Override
    protected WenDaItemHolder createHolder(View inflatedView) {
        return new WenDaItemHolder(inflatedView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clircle_list_item_wenda_circle_item_view;
    }

    @Override
    public void bindItem(WenDaItemHolder holder, int position) {
        holder.wenDaItemView.setGroupVisible(groupVisible);
        holder.wenDaItemView.setOnRootListener(rootListener);
        holder.wenDaItemView.bindData((CircleItemInfo) item);
        // expand is called only after bindData and only when autoExpand is true. When it is false,
        // no expand or collapse call is made on the view.
        if (autoExpand) {
            holder.wenDaItemView.expand();
        }
    }

    public static class WenDaItemHolder extends BaseItemHolder {
        public CircleItemWenDaView wenDaItemView;

        public WenDaItemHolder(View itemView) {
            super(itemView);
            // The layout must declare circle_item_view as a CircleItemWenDaView, or this cast
            // throws ClassCastException.
            wenDaItemView = (CircleItemWenDaView) itemView.findViewById(R.id.circle_item_view);
        }
    }
}
