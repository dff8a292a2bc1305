/*
 * Loads a comment and its replies, then lists them as one row each, with the comment first.
 * Tapping a row makes it the reply target and changes the hint. The send button posts the text to
 * the target, or to the comment itself when no row was tapped. After a post succeeds, the input is
 * reset and the whole thread is loaded again. A reply can only be sent once the comment has
 * loaded, because the comment supplies the default reference id.
 */
package com.quameto.mvp.activitys.commentdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.CollectItem;
import com.quameto.common.request.ListRequest;
import com.quameto.mvp.model.CommentDetailModel;
import com.quameto.mvp.model.CommentModel;
import com.quameto.mvp.model.ModelLoader;
import com.quameto.mvp.model.bean.ApiCommentDetail;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.ui.adatpers.base.ArgueListAdapter;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.fragment.examgroup.CommentDetailAdapter;
import com.quameto.ui.views.examgroup.CircleItemView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Comment thread of a community post (route "cmtcmt", extparam {infoid: post, articleid: comment,
 * type "1" for a question}): the comment, its replies, and a reply to it or to one of them.
 */
public class CommentDetailActivity extends RouteScreenActivity implements CircleItemView.RootClickListener {

    /**
     * Without a CollectItem extra, an empty one is used, so ids and type read from it may be null.
     */
    private CollectItem param;
    private final ArgueListAdapter adapter = new ArgueListAdapter();
    private CircleCommentInfo.CommentareaEntity.CommentItem comment;
    private CircleCommentInfo.CommentareaEntity.CommentItem replyTo;
    private EditText input;
    /**
     * Captured before any reply changes the hint, so it can be restored after a post.
     */
    private CharSequence defaultHint;

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_comment_detail;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void afterOnCreate() {
        param = extparam instanceof CollectItem ? (CollectItem) extparam : new CollectItem();
        ((ListView) findViewById(R.id.lv_topic_detail)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.et_comment_input);
        defaultHint = input.getHint();
        findViewById(R.id.btn_comment_send).setOnClickListener(this);
        load();
    }

    private void load() {
        ListRequest request = new ListRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = super.buildParams();
                // The comment is identified by articleid; the account token is sent as userid.
                params.put("commentid", param.getArticleid());
                params.put("userid", AccountManager.getInstance(mContext).getToken());
                return params;
            }
        };
        request.setTailUrl("jkq/commentdetail");
        new CommentDetailModel(this).load(request, new ModelLoader.LoadCallback<ApiCommentDetail.CommentDetail>() {
            @Override
            public void onSuccess(ApiCommentDetail.CommentDetail result) {
                // An empty reply leaves the rows and comment already shown unchanged.
                if (result == null || result.getComment() == null) {
                    return;
                }
                comment = result.getComment();
                List<BaseArgueAdapter> rows = new ArrayList<BaseArgueAdapter>();
                // The comment row comes first, followed by one row per reply, each with this
                // activity as its click listener.
                rows.add(new CommentDetailAdapter(mContext, comment, param, CommentDetailActivity.this));
                if (result.getCommentlist() != null) {
                    for (CircleCommentInfo.CommentareaEntity.CommentItem reply : result.getCommentlist()) {
                        rows.add(new CommentDetailAdapter(mContext, reply, param, CommentDetailActivity.this));
                    }
                }
                adapter.setRows(rows);
            }

            @Override
            public void onError(String error) {
                TipUtils.showToast(mContext, error);
            }
        });
    }

    @Override
    public void onRootClick(CircleItemView.ResultCallback callback, Object data) {
        // Only comment items become reply targets; other data leaves the current target unchanged.
        if (data instanceof CircleCommentInfo.CommentareaEntity.CommentItem) {
            replyTo = (CircleCommentInfo.CommentareaEntity.CommentItem) data;
            input.setHint(getString(R.string.comment_reply_hint, replyTo.getNickname()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_comment_send) {
            super.onClick(v);
            return;
        }
        // When not logged in, the login screen opens and the text is kept.
        if (!AccountManager.getInstance(mContext).isLoggedIn()) {
            AccountManager.getInstance(mContext).openLoginActivity();
            return;
        }
        String text = input.getText().toString().trim();
        // Nothing is sent for blank text, or before the comment has loaded.
        if (TextUtils.isEmpty(text) || comment == null) {
            return;
        }
        // Example: after tapping a reply, refid is that reply's id; otherwise it is the comment's
        // id.
        String refid = replyTo == null ? comment.getId() : replyTo.getId();
        // A post of type "1" sends "3", any other type sends "2"; the post id comes from infoid.
        new CommentModel(this).addCommentWithRef("1".equals(param.getType()) ? "3" : "2", param.getInfoid(), refid, text,
                new CommentModel.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        input.setText("");
                        // Resets the target so that the next reply goes to the comment again.
                        replyTo = null;
                        input.setHint(defaultHint);
                        // Reloads the whole thread so the new reply appears.
                        load();
                    }

                    @Override
                    public void onError(String msg) {
                        TipUtils.showToast(mContext, msg);
                    }
                });
    }
}
