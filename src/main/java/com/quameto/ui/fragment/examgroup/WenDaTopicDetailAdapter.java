/*
 * Shows one CommentItem answer in a question detail row driven by WenDaTopicDetailItemView. The
 * constructor passes the answer to BaseArgueAdapter and keeps the params, the root listener,
 * whether the question is closed and the questioner's user id. bindItem gives the view the row
 * position, the closed flag and that user id, binds the cast answer, then sets the info id from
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
import com.quameto.ui.views.examgroup.WenDaTopicDetailItemView;
import com.quameto.zgz.R;

public class WenDaTopicDetailAdapter extends BaseArgueAdapter<WenDaTopicDetailAdapter.WenDaTopicDetailHolder> {

    public CircleItemView.RootClickListener rootListener;

    public ParamsBean params;

    /**
     * Comes from the constructor's questionUserId argument and is passed to the view as its
     * comment user id.
     */
    private String commentUserId;

    /**
     * Defaults to false, but the constructor always overwrites it with isQuestionClosed.
     */
    private boolean closed = false;

    private int position;

    public WenDaTopicDetailAdapter(Context context, CircleCommentInfo.CommentareaEntity.CommentItem itemBean,
                                   ParamsBean params, CircleItemView.RootClickListener rootListener, boolean isQuestionClosed, String questionUserId, int position) {
        super(context, itemBean);
        this.params = params;
        this.rootListener = rootListener;
        this.closed = isQuestionClosed;
        this.commentUserId = questionUserId;
        this.position = position;
    }

    @Override
    protected WenDaTopicDetailHolder createHolder(View inflatedView) {
        return new WenDaTopicDetailHolder(inflatedView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clircle_wenda_topicdetail_view;
    }

    @Override
    public void bindItem(WenDaTopicDetailHolder holder, int position) {

        // setPos receives this method's position parameter, which hides the field of the same
        // name. The three state setters run before bindData, and params must be non-null by the
        // later setInfoId call.
        holder.wenDaTopicDetailItemView.setPos(position);
        holder.wenDaTopicDetailItemView.setmIsClosed(closed);
        holder.wenDaTopicDetailItemView.setmCommentUserId(commentUserId);
        holder.wenDaTopicDetailItemView.bindData((CircleCommentInfo.CommentareaEntity.CommentItem) item);
        holder.wenDaTopicDetailItemView.setInfoId(params.getInfoId());
        holder.wenDaTopicDetailItemView.setOnRootListener(rootListener);
    }

    public static class WenDaTopicDetailHolder extends BaseItemHolder {

        public WenDaTopicDetailItemView wenDaTopicDetailItemView;

        public WenDaTopicDetailHolder(View itemView) {
            super(itemView);
            wenDaTopicDetailItemView = (WenDaTopicDetailItemView) itemView.findViewById(R.id.circle_item_view);
        }
    }
}
