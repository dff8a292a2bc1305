/*
 * Shows one CommentItem in a topic detail row built around TopicDetailItemView. The constructor
 * passes the comment to BaseArgueAdapter and keeps a ParamsBean and a root listener. bindItem
 * casts the inherited item back to CommentItem and binds it, then sets the info id from params and
 * the listener on the view.
 */
package com.quameto.ui.fragment.examgroup;

import android.content.Context;
import android.view.View;

import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.bean.examgroup.ParamsBean;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.adatpers.base.BaseItemHolder;
import com.quameto.ui.views.examgroup.CircleItemView;
import com.quameto.ui.views.examgroup.TopicDetailItemView;
import com.quameto.zgz.R;

public class TopicDetailAdapter extends BaseArgueAdapter<TopicDetailAdapter.TopicDetailHolder> {

    public CircleItemView.RootClickListener rootListener;

    /**
     * Public and mutable; bindItem reads its info id on every bind, so a replaced value applies to
     * the next bind.
     */
    public ParamsBean params;

    public TopicDetailAdapter(Context context, CircleCommentInfo.CommentareaEntity.CommentItem itemBean, ParamsBean params, CircleItemView.RootClickListener rootListener) {
        super(context, itemBean);
        this.params = params;
        this.rootListener = rootListener;
    }

    @Override
    protected TopicDetailHolder createHolder(View inflatedView) {
        return new TopicDetailHolder(inflatedView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clircle_topicdetail_view;
    }

    @Override
    public void bindItem(TopicDetailHolder holder, int position) {
        holder.topicDetailItemView.bindData((CircleCommentInfo.CommentareaEntity.CommentItem) item);
        holder.topicDetailItemView.setInfoId(params.getInfoId());
        holder.topicDetailItemView.setOnRootListener(rootListener);
    }

    public static class TopicDetailHolder extends BaseItemHolder {

        public TopicDetailItemView topicDetailItemView;

        public TopicDetailHolder(View itemView) {
            super(itemView);
            // The layout must declare circle_item_view as a TopicDetailItemView, or this cast
            // throws ClassCastException.
            topicDetailItemView = (TopicDetailItemView) itemView.findViewById(R.id.circle_item_view);
        }
    }
}
