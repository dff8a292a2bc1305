/*
 * Loads one post and its comments into a list, where row 0 is the post and each later row is a
 * comment, with a footer that pages in more comments. An extparam type of "1" switches every
 * endpoint, model and row adapter to the question variant and changes the comment category from
 * "2" to "3". Loading the detail resets the comments to the first page, while paging appends to
 * them and rebuilds all rows. Sending, replying and deleting go through the comment model and
 * reload the whole detail on success. The first successful load writes the post to the footprints
 * file, and the header button writes it to the collection file, each on a background thread.
 */
package com.quameto.mvp.activitys.examgroup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.bean.collect.CollectDataWriter;
import com.quameto.bean.examgroup.CircleCommentInfo;
import com.quameto.bean.examgroup.CircleDetailInfo;
import com.quameto.bean.examgroup.ParamsBean;
import com.quameto.common.CommonConstants;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.CollectItem;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.SimpleNetworkModelProvider;
import com.quameto.common.request.ListRequest;
import com.quameto.mvp.model.CircleDetailModel;
import com.quameto.mvp.model.CommentModel;
import com.quameto.mvp.model.ModelLoader;
import com.quameto.mvp.model.WenDaCircleDetailModel;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.ui.adatpers.base.ArgueListAdapter;
import com.quameto.ui.adatpers.base.BaseArgueAdapter;
import com.quameto.ui.fragment.examgroup.CircleItemAdapter;
import com.quameto.ui.fragment.examgroup.TopicDetailAdapter;
import com.quameto.ui.fragment.examgroup.WenDaCircleItemAdapter;
import com.quameto.ui.fragment.examgroup.WenDaTopicDetailAdapter;
import com.quameto.ui.views.examgroup.CircleItemView;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Detail of a community post (routes "detail", "detailask" = a question, extparam type "1"; also
 * pushes): the post, its comments page by page, writing a comment or a reply to one, deleting
 * one's own comment (long press), and "收藏". Each post read is kept in the footprints.
 */
public class TopicDetailActivity extends RouteScreenActivity implements CircleItemView.RootClickListener {

    private String infoId;
    private boolean ask;
    private CircleDetailInfo.InfoEntity detail;
    /**
     * Comments in display order; the comment at index i appears at list position i + 1 because the
     * post takes position 0.
     */
    private final List<CircleCommentInfo.CommentareaEntity.CommentItem> comments = new ArrayList<CircleCommentInfo.CommentareaEntity.CommentItem>();
    private final ArgueListAdapter adapter = new ArgueListAdapter();
    /**
     * The comment being replied to; null means a plain comment on the post. It is cleared after a
     * send succeeds.
     */
    private CircleCommentInfo.CommentareaEntity.CommentItem replyTo;
    /**
     * The page index reported by the last comment area loaded; paging asks for this value plus
     * one.
     */
    private int commentPage;
    private ListView listView;
    private TextView moreView;
    private EditText input;

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_topic_detail;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void afterOnCreate() {
        infoId = getInfoId();
        ask = extparam instanceof CollectItem && "1".equals(((CollectItem) extparam).getType());
        listView = (ListView) findViewById(R.id.lv_topic_detail);
        moreView = new TextView(this);
        moreView.setText(R.string.comment_more);
        moreView.setPadding(30, 30, 30, 30);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreComments();
            }
        });
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(moreView);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 1 to comments.size() are comments, so the post row and the footer
                // are skipped; with 3 comments, positions 1 to 3 map to indices 0 to 2. A false
                // result from confirmDelete leaves the long press unconsumed.
                return position >= 1 && position <= comments.size() && confirmDelete(comments.get(position - 1));
            }
        });
        input = (EditText) findViewById(R.id.et_comment_input);
        findViewById(R.id.btn_comment_send).setOnClickListener(this);
        setRightText(getString(R.string.collect));
        showRight();
        setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keep(CommonConstants.mineCollectKey);
            }
        });
        load();
    }

    /**
     * Every request carries the given key, the page index and the logged-in token as userid, on
     * top of the base parameters that ListRequest builds.
     */
    private ListRequest request(final String key, final String value, final int page) {
        ListRequest request = new ListRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = super.buildParams();
                params.put(key, value);
                params.put("pageindex", String.valueOf(page));
                params.put("userid", AccountManager.getInstance(mContext).getToken());
                return params;
            }
        };
        return request;
    }

    private void load() {
        ModelLoader.LoadCallback callback = new ModelLoader.LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                // The model may hand back either the wrapper or the bare entity, so both are
                // reduced to the entity.
                show(result instanceof CircleDetailInfo ? ((CircleDetailInfo) result).getInfo() : (CircleDetailInfo.InfoEntity) result);
            }

            @Override
            public void onError(String error) {
                TipUtils.showToast(mContext, error);
            }
        };
        if (ask) {
            // The detail request always asks for page 1, so each reload starts the comments over
            // from the first page.
            ListRequest request = request("infoid", infoId, 1);
            request.setTailUrl("learncarask/detail");
            new WenDaCircleDetailModel(this).load(request, callback);
        } else {
            ListRequest request = request("infoid", infoId, 1);
            request.setTailUrl("jkq/detail");
            new CircleDetailModel(this).load(request, callback);
        }
    }

    private void show(CircleDetailInfo.InfoEntity info) {
        // A response without base info is ignored and the content already shown stays.
        if (info == null || info.getBaseinfoarea() == null) {
            return;
        }
        // detail is null only before the first successful load, so the footprint write and the
        // input focus happen just once.
        boolean first = detail == null;
        detail = info;
        // The detail carries the first page of comments, so the comments loaded earlier are
        // replaced rather than appended to.
        comments.clear();
        addComments(info.getCommentarea());
        if (first) {
            keep(CommonConstants.mineFootKey);
            if (extparam instanceof CollectItem && ((CollectItem) extparam).isShowInput()) {
                input.requestFocus();
            }
        }
    }

    private void addComments(CircleCommentInfo.CommentareaEntity area) {
        if (area != null && area.getCommentlist() != null) {
            comments.addAll(area.getCommentlist());
            // The page number is taken from the server's answer, not counted locally.
            commentPage = area.getPageindex();
        }
        // The footer is hidden when the area is missing or marked as the last page.
        moreView.setVisibility(area == null || area.isLastpage() ? View.GONE : View.VISIBLE);
        // All rows are rebuilt from the full comment list each time; the header row reads detail,
        // so detail must already be set.
        List<BaseArgueAdapter> rows = new ArrayList<BaseArgueAdapter>();
        rows.add(ask ? new WenDaCircleItemAdapter(this, true, true, detail.getBaseinfoarea(), this)
                : new CircleItemAdapter(this, true, true, this, detail.getBaseinfoarea()));
        ParamsBean params = new ParamsBean(infoId);
        for (int i = 0; i < comments.size(); i++) {
            // Question rows also receive the post author's id and their own index.
            rows.add(ask ? new WenDaTopicDetailAdapter(this, comments.get(i), params, this, false, detail.getBaseinfoarea().getUserid(), i)
                    : new TopicDetailAdapter(this, comments.get(i), params, this));
        }
        adapter.setRows(rows);
    }

    private void loadMoreComments() {
        ListRequest request = request("infoid", infoId, commentPage + 1);
        // Paging uses the comments endpoint of the matching variant, while the first page comes
        // with the detail.
        request.setTailUrl(ask ? "learncarask/comments" : "jkq/comments");
        DataLoader loader = ask ? SimpleNetworkModelProvider.getCommentAreaModel(this)
                : SimpleNetworkModelProvider.getCircleCommentModel(this);
        loader.load(request, new DataLoader.ResultCallback<Object>() {
            @Override
            public void finishUpdate(Object result) {
                // The result is unwrapped to a comment area whether it arrives wrapped or bare.
                addComments(result instanceof CircleCommentInfo ? ((CircleCommentInfo) result).getList()
                        : (CircleCommentInfo.CommentareaEntity) result);
            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
            }

            @Override
            public void onError(String message) {
                TipUtils.showToast(mContext, message);
            }
        });
    }

    /** A row asks to comment: on a comment, the input replies to it. */
    @Override
    public void onRootClick(CircleItemView.ResultCallback callback, Object data) {
        // A click whose data is not a comment, such as the post row, leaves the reply target
        // unchanged.
        if (data instanceof CircleCommentInfo.CommentareaEntity.CommentItem) {
            replyTo = (CircleCommentInfo.CommentareaEntity.CommentItem) data;
            input.setHint(getString(R.string.comment_reply_hint, replyTo.getNickname()));
            input.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_comment_send) {
            super.onClick(v);
            return;
        }
        if (!AccountManager.getInstance(mContext).isLoggedIn()) {
            AccountManager.getInstance(mContext).openLoginActivity();
            return;
        }
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            TipUtils.showToast(mContext, getString(R.string.comment_hint));
            return;
        }
        // The reference id is null for a plain comment and the replied-to comment's id for a
        // reply.
        new CommentModel(this).addCommentWithRef(category(), infoId, replyTo == null ? null : replyTo.getId(), text,
                new CommentModel.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // On success the input, the hint and the reply target are reset, and the
                        // detail is reloaded from page 1 so the new comment appears.
                        input.setText("");
                        input.setHint(R.string.comment_hint);
                        replyTo = null;
                        load();
                    }

                    @Override
                    public void onError(String msg) {
                        TipUtils.showToast(mContext, msg);
                    }
                });
    }

    private String category() {
        // "3" is the category for a question and "2" for an ordinary post; sending and deleting
        // both use it.
        return ask ? "3" : "2";
    }

    private boolean confirmDelete(final CircleCommentInfo.CommentareaEntity.CommentItem comment) {
        // Only the user's own comments can be deleted, checked by comparing the token with the
        // comment's user id.
        if (!AccountManager.getInstance(mContext).getToken().equals(comment.getUserid())) {
            return false;
        }
        new AlertDialog.Builder(this).setMessage(R.string.comment_delete_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CommentModel(mContext).deleteComment(category(), infoId, comment.getId(), new CommentModel.ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                load();
                            }

                            @Override
                            public void onError(String msg) {
                                TipUtils.showToast(mContext, msg);
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
        // Returning true consumes the long press once the confirmation dialog is shown.
        return true;
    }

    /** Adds the post to the footprints, or collects it (again: removes it). */
    private void keep(final String file) {
        if (detail == null) {
            return;
        }
        // A question's entity is passed as it is, while a post's entity is wrapped in a
        // CircleDetailInfo; either one is then cast to Collectable.
        Object data = ask ? detail : wrap(detail);
        new Thread(new CollectDataWriter(this, (com.quameto.bean.collect.Collectable) data, file) {
            @Override
            protected void onDataProcessSuccess(boolean removed) {
                // Only collecting shows a toast, worded by whether the writer added or removed the
                // post; footprint writes stay silent.
                if (CommonConstants.mineCollectKey.equals(file)) {
                    TipUtils.showToast(mContext, getString(removed ? R.string.collect_removed : R.string.collect_done));
                }
            }

            @Override
            protected void onDataProcessFailure() {
            }
        }).start();
    }

    private static CircleDetailInfo wrap(CircleDetailInfo.InfoEntity info) {
        CircleDetailInfo whole = new CircleDetailInfo();
        whole.setInfo(info);
        return whole;
    }
}
