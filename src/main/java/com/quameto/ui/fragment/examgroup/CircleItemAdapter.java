/*
 * Shows a CircleItemInfo post in a row whose layout holds a GroupItemView. The constructor passes
 * the item to BaseArgueAdapter and keeps three display settings. createHolder finds the view in
 * the inflated layout, and bindItem pushes the settings onto that view before it casts the
 * inherited item and binds it.
 */
package com.quameto.ui.fragment.examgroup;

import android.content.Context;
import android.view.View;

import com.quameto.bean.examgroup.CircleItemInfo;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.adatpers.base.BaseItemHolder;
import com.quameto.ui.views.examgroup.CircleItemView;
import com.quameto.ui.views.examgroup.GroupItemView;
import com.quameto.zgz.R;

public class CircleItemAdapter extends BaseArgueAdapter<CircleItemAdapter.GroupItemHolder> {

    /**
     * Defaults to true, but every constructor call overwrites it with visibleGroup.
     */
    private boolean groupVisible = true;

    private CircleItemView.RootClickListener rootListener;

    private boolean showJinghua;

    public CircleItemAdapter(Context context, boolean visibleGroup, boolean showJinghua, CircleItemView.RootClickListener listener, CircleItemInfo itemBean) {
        super(context, itemBean);
        this.groupVisible = visibleGroup;
        this.rootListener = listener;
        this.showJinghua = showJinghua;
    }

    @Override
    protected GroupItemHolder createHolder(View inflatedView) {
        return new GroupItemHolder(inflatedView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clircle_list_item_circle_item_view;
    }

    @Override
    public void bindItem(GroupItemHolder holder, int position) {
        holder.groupItemView.setGroupVisible(groupVisible);
        holder.groupItemView.setOnRootListener(rootListener);
        holder.groupItemView.setShowJinghua(showJinghua);
        holder.groupItemView.bindData((CircleItemInfo) item);
    }

    public static class GroupItemHolder extends BaseItemHolder {
        public GroupItemView groupItemView;

        public GroupItemHolder(View itemView) {
            super(itemView);
            // The cast assumes the layout's circle_item_view is a GroupItemView; any other view
            // type throws ClassCastException here.
            groupItemView = (GroupItemView) itemView.findViewById(R.id.circle_item_view);
        }
    }
}
