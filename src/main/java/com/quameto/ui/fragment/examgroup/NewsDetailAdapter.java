/*
 * Shows one CommentItem in a news detail row built around NewsDetailItemView. The constructor
 * passes the comment to BaseArgueAdapter and keeps a ParamsBean and a root listener. bindItem
 * casts the inherited item back to CommentItem and binds it, then gives the view the info id from
 * params and the listener.
 */
package com.quameto.ui.fragment.examgroup;

import android.content.Context;
import android.view.View;

import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.bean.examgroup.ParamsBean;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.adatpers.base.BaseItemHolder;
import com.quameto.ui.views.examgroup.CircleItemView;
import com.quameto.ui.views.examgroup.NewsDetailItemView;
import com.quameto.zgz.R;

public class NewsDetailAdapter extends BaseArgueAdapter<NewsDetailAdapter.NewsDetailHolder> {

    public CircleItemView.RootClickListener rootListener;

    public ParamsBean params;

    public NewsDetailAdapter(Context context, CircleCommentInfo.CommentareaEntity.CommentItem itemBean, ParamsBean params, CircleItemView.RootClickListener rootListener) {
        super(context, itemBean);
        this.params = params;
        this.rootListener = rootListener;
    }

    @Override
    protected NewsDetailHolder createHolder(View inflatedView) {
        return new NewsDetailHolder(inflatedView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clircle_newsdetail_view;
    }

    @Override
    public void bindItem(NewsDetailHolder holder, int position) {
        holder.newsDetailItemView.bindData((CircleCommentInfo.CommentareaEntity.CommentItem) item);
        holder.newsDetailItemView.setInfoId(params.getInfoId());
        holder.newsDetailItemView.setOnRootListener(rootListener);
    }

    public static class NewsDetailHolder extends BaseItemHolder {

        public NewsDetailItemView newsDetailItemView;

        public NewsDetailHolder(View itemView) {
            super(itemView);
            // Shares the circle_item_view id with the other adapters here but casts it to
            // NewsDetailItemView, so this layout must declare that type under the id.
            newsDetailItemView = (NewsDetailItemView) itemView.findViewById(R.id.circle_item_view);
        }
    }
}
