/*
 * Binds one CommentItem into a CommentDetailItemView row. The constructor gives the comment to
 * BaseArgueAdapter and keeps a CollectItem and a root listener. createHolder finds the view by
 * circle_item_view in item_comment_detail. bindItem casts the inherited item back to CommentItem
 * and hands it, the params and the listener to that view.
 */
package com.quameto.ui.fragment.examgroup;

import android.content.Context;
import android.view.View;

import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.common.data.CollectItem;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.adatpers.base.BaseItemHolder;
import com.quameto.ui.views.examgroup.CircleItemView;
import com.quameto.ui.views.examgroup.CommentDetailItemView;
import com.quameto.zgz.R;

public class CommentDetailAdapter extends BaseArgueAdapter<CommentDetailAdapter.CommentDetailHolder> {

    public CircleItemView.RootClickListener rootListener;

    /**
     * Public and mutable, so a caller can replace it; the new value reaches the view on the next
     * bindItem.
     */
    public CollectItem params;

    public CommentDetailAdapter(Context context, CircleCommentInfo.CommentareaEntity.CommentItem itemBean,
                                CollectItem params, CircleItemView.RootClickListener rootListener) {
        super(context, itemBean);
        this.params = params;
        this.rootListener = rootListener;
    }

    @Override
    protected CommentDetailHolder createHolder(View inflatedView) {
        return new CommentDetailHolder(inflatedView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_comment_detail;
    }

    @Override
    public void bindItem(CommentDetailHolder holder, int position) {
        holder.commentItemView.bindData((CircleCommentInfo.CommentareaEntity.CommentItem) item);
        holder.commentItemView.setParam(params);
        holder.commentItemView.setOnRootListener(rootListener);
    }

    public static class CommentDetailHolder extends BaseItemHolder {

        public CommentDetailItemView commentItemView;

        public CommentDetailHolder(View itemView) {
            super(itemView);
            // The id is shared with the other adapters in this package, but here the view is cast
            // to CommentDetailItemView, so item_comment_detail must declare that type under it.
            commentItemView = (CommentDetailItemView) itemView.findViewById(R.id.circle_item_view);
        }
    }
}
