/*
 * A list row for one review: bindComment fills avatar, name, time, text, like count and star
 * rating from a DetailCommentinfo, plus a fee block for type jx. Ticking the like checkbox runs
 * submitZan, which updates the count on screen, sends the add or remove request without acting on
 * its result, notifies the SelectListener and records the comment id in a ZanIdStore saved under a
 * per-type key. refreshZanState reads that store back to set the checkbox when a row is bound.
 * setType must come before bindComment and submitZan, because both use the type, and submitZan
 * also needs a SelectListener.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.detail.DetailCommentinfo;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.common.data.AdUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论item
 */
public class DetailCommentItem extends InflatedFrameLayout implements DataReceiver {

    private String tag = DetailCommentItem.class.getSimpleName();
    /**
     * 最高评分
     */
    private final double MAX_SCORE = 10;
    /**
     * 最大的文字显示长度
     */
    private final int MAX_LENGTH = 200;
    /**
     * 评论id
     */
    private String commentId;
    private RelativeLayout detailLayout;
    private RingDraweeView avatar;
    private TextView nickText;
    private TextView timeText;
    private CheckBox zanCheckBox;
    private TextView contentText;
    private RatingBar ratingBar;
    private LinearLayout feeLayout;
    private TextView studyFeeText;
    private TextView nabenText;
    /**
     * Count shown on the like checkbox; submitZan adjusts it and keeps it at zero or above.
     */
    private int likeCount = 0;
    /**
     * 评论所属类型（jx jl pl）
     */
    private String type;
    /**
     * 点赞本地保存key
     */
    private String zanSpName = "";

    //字段为了传值用
    private DetailCommentinfo comment;

    private SelectListener selectListener;
    private Context context;

    //<editor-fold desc="DataReceiver">
    @Override
    public void onReceiveData(Object data) {
        // The data must be a DetailCommentinfo or the cast throws; a null passes the cast and
        // bindComment ignores it.
        bindComment((DetailCommentinfo) data);
    }
    //</editor-fold>

    public DetailCommentItem(Context context) {
        super(context);
        this.context = context;
    }

    public DetailCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DetailCommentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_detail_comment_item;
    }

    @Override
    protected int[] getStyleId() {
        return new int[0];
    }

    @Override
    protected void applyStyle(TypedArray a) {

    }

    @Override
    protected void initViews() {
        detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);
        avatar = (RingDraweeView) findViewById(R.id.icon);
        // The VIP ring is applied once here, and each bind then turns the VIP state off.
        AdUtils.applyVipRing(avatar);
        nickText = (TextView) findViewById(R.id.nick);
        timeText = (TextView) findViewById(R.id.comment_time);
        zanCheckBox = (CheckBox) findViewById(R.id.zan_count);
        contentText = (TextView) findViewById(R.id.comment_content);
        ratingBar = (RatingBar) findViewById(R.id.comment_fs);

        zanCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when the click arrives, so checked means a new
                // like (+1) and unchecked a removal (-1).
                if (((CheckBox) v).isChecked()) {
                    submitZan(1);
                } else {
                    submitZan(-1);
                }
            }
        });
        feeLayout = (LinearLayout) findViewById(R.id.feeNabenLayout);
        studyFeeText = (TextView) findViewById(R.id.studyFeeTv);
        nabenText = (TextView) findViewById(R.id.nabenTv);
    }

    /**
     * Empty name, time or comment text leave the matching TextView as it was, so a reused row
     * keeps its earlier value for those fields.
     */
    public void bindComment(DetailCommentinfo commentinfo) {
        if (commentinfo == null)
            return;

        commentId = commentinfo.getCommentid();
        comment = commentinfo;

        // Without a face URL the avatar gets a random drawable from CommonUtils2.
        if (!TextUtils.isEmpty(commentinfo.getFace()))
            avatar.setImageURI(Uri.parse(commentinfo.getFace()));
        else
            avatar.setImageURI(CommonUtils2.getRandomDrawableUri(context));
        avatar.setIsVip(false);

        if (!TextUtils.isEmpty(commentinfo.getName()))
            nickText.setText(commentinfo.getName());

        if (!TextUtils.isEmpty(commentinfo.getTime()))
            timeText.setText(commentinfo.getTime());

        if (!TextUtils.isEmpty(commentinfo.getComment()))
            contentText.setText(commentinfo.getComment());

        likeCount = commentinfo.getLikecount();
        zanCheckBox.setText(commentinfo.getLikecount() + "");

        // type is dereferenced here, so setType must run first. A jx score is divided by 4 and any
        // other by 3 before rounding, so a score of 20 gives 5.0 for jx and 15 gives 5.0
        // otherwise.
        if (type.equals("jx")) {
            ratingBar.setRating(CommonUtils2.roundHalfUp((float) (commentinfo.getScore() / 4.0)));
            // The fee block appears only when a tuition amount is present, and the
            // months-to-licence line only when a duration is present as well.
            if (!TextUtils.isEmpty(commentinfo.getMoney())) {
                feeLayout.setVisibility(View.VISIBLE);
                studyFeeText.setText("学费: " + commentinfo.getMoney() + "元");
                if (!TextUtils.isEmpty(commentinfo.getUsetime())) {
                    nabenText.setVisibility(View.VISIBLE);
                    nabenText.setText("拿本: " + commentinfo.getUsetime() + "个月");
                } else {
                    nabenText.setVisibility(View.GONE);
                }
            } else {
                feeLayout.setVisibility(View.GONE);
            }
        } else {
            ratingBar.setRating(CommonUtils2.roundHalfUp((float) (commentinfo.getScore() / 3.0)));
            feeLayout.setVisibility(View.GONE);
        }

        //判断评论看是否已经点过赞了
        refreshZanState(commentinfo);
    }


    /***
     * 设置评论的最大行数，折叠多余内容
     *
     * @param maxLines 最大行数
     */
    public void setMaxLine(int maxLines) {
        // setLines fixes the height at exactly maxLines lines, not just a cap, and longer text
        // ends in an ellipsis.
        if (contentText != null) {
            contentText.setLines(maxLines);
            contentText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }


    /**
     * 赞
     *
     * @param op 1：赞 -1：取消赞
     */
    public void submitZan(int op) {
        // The count is kept at zero or above: with 0 likes, a -1 leaves it at 0.
        this.likeCount += op;
        if (likeCount < 0)
            likeCount = 0;
        zanCheckBox.setText(likeCount + "");
        BaseRequest request = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                return params;
            }
        };

        SimpleNetworkModel model = new SimpleNetworkModel<Void, BaseRequest>(context) {
            @Override
            protected Class<?> getModelClass() {
                return ApiBase.class;
            }
        };
        //根据 op 判断是加赞还是取消赞
        String finalUrl = op == 1 ? "comment/addkexin" : "comment/rmkexin";
        // With comment id 42 and op 1 the tail is detail/42/comment/addkexin; with op -1 it ends
        // in comment/rmkexin.
        request.setTailUrl("detail/" + commentId + "/" + finalUrl);
        // All callbacks are empty, so the count and saved state change on screen whether or not
        // the request succeeds.
        model.load(request, new DataLoader.ResultCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void finishUpdate(Object result) {
            }

        });
        // selectListener is called without a null check, so setOnSelectListener must have run
        // before any like is toggled.
        selectListener.onSelected(type);
        updateLocalZan(op, comment);
    }

    /**
     * Changes the bound comment's own count, without the zero floor used in submitZan, and writes
     * it to the checkbox text, replacing the value submitZan set. The saved id list is read,
     * changed and written back whole.
     */
    private void updateLocalZan(int op, DetailCommentinfo comment) {
        //数据更新处理
        comment.setLikecount(comment.getLikecount() + op);
        zanCheckBox.setText(comment.getLikecount() + "");
        ZanIdStore zanIdStore = FileUtils.readObject(context, zanSpName, ZanIdStore.class);
        if (zanIdStore == null) {
            zanIdStore = new ZanIdStore();
        }
        if (op == 1) {
            // add does not check for an id already present, and remove drops only one occurrence
            // of it.
            zanIdStore.zanIds.add(comment.getCommentid());
        } else {
            zanIdStore.zanIds.remove(comment.getCommentid());
        }
        FileUtils.writeObject(context, zanSpName, zanIdStore);
    }

    public void setClickableZan(boolean clickable) {
        zanCheckBox.setEnabled(clickable);
    }

    public void refreshZanState(DetailCommentinfo commentinfo) {
        // A missing store, a null comment or a null id list all count as not liked, so the
        // checkbox is unchecked.
        ZanIdStore zanIdStore = FileUtils.readObject(context, zanSpName, ZanIdStore.class);
        if (zanIdStore != null && commentinfo != null && zanIdStore.zanIds != null && zanIdStore.zanIds.contains(commentinfo.getCommentid())) {
            zanCheckBox.setChecked(true);
        } else {
            zanCheckBox.setChecked(false);
        }
    }

    public interface SelectListener {
        void onSelected(String type);
    }

    //设置评论所属类型（jx jl pl）
    public void setType(String type) {
        // Each known type picks its own store key; any other type leaves the key as it was, and a
        // null type throws, because switching on a null String does.
        switch (type) {
            case "jx":
                zanSpName = "jx_comment_zan_ids";//驾校评论点过赞的集合
                break;
            case "jl":
                zanSpName = "jl_cont_zan_ids";//教练评论点过赞的集合
                break;
            case "pl":
                zanSpName = "pl_comment_zan_ids";//评论点过赞的集合
                break;
        }
        this.type = type;
    }

    public void setOnSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    /**
     * Holds the ids of comments liked on this device; FileUtils reads and writes it under the key
     * chosen by setType.
     */
    private class ZanIdStore {
        ArrayList<String> zanIds = new ArrayList<>();
    }


}
