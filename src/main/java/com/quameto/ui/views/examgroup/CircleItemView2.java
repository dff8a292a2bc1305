/*
 * Renders one community post as a list row: a header that is either the author's name and avatar
 * or a debate stance badge, the post text with optional icons and a read-more suffix, up to three
 * image slots, and like and comment counters. bindData drives the row: it fills the text through
 * setContent, then the images through setImages, then the header and counters, and it wires the
 * avatar and comment icon. The debate flags are read inside bindData, so they only affect a row
 * when they are set before it. Tapping the row or the text opens the post detail through
 * ActionRouter. The like box changes the bound CircleItemInfo at once and sends a request, and
 * revertLike rolls the change back if the request fails. Image slot sizes are computed in posted
 * runnables because they need the container's measured width.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.common.DensityUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.quameto.App;
import com.quameto.analytics.ActionFactory;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Action;
import com.quameto.bean.examgroup.CircleItemInfo;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.CollectItem;
import com.quameto.common.data.LoaderHolder;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.impl.EmojiHelper;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.ListRequest;
import com.quameto.common.account.AccountManager;
import com.quameto.mvp.activitys.examgroup.MyStudyNoteActivity;
import com.quameto.ui.views.InflatedFrameLayout;
import com.quameto.ui.views.MTextView;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.zgz.R;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//圈子列表数据展示Item视图
public class CircleItemView2 extends InflatedFrameLayout implements View.OnClickListener {

    public TextView postTimeView;
    public TextView nameView;
    public TextView commentView;
    public CheckBox likeCheckBox;
    public RingDraweeView avatarView;
    public ImageView commentIcon;

    /**
     * agreeLayout holds the debate stance badge and freeLayout holds the author header; bindData
     * shows exactly one of the two.
     */
    public RelativeLayout agreeLayout;
    public RelativeLayout freeLayout;
    public TextView argueLogo;
    public TextView argueYesDelegate;
    public LinearLayout rootLayout;

    // 是否正方代表
    private boolean agree;
    // 是否反方代表
    private boolean disagree;

    protected CircleItemView2 selfView;

    private TextView contentView;
    private TextView imageNumView;
    private ViewGroup imageContainer;
    private final int contentMaxLength = 50; // 如果超过50字，就要截断
    /**
     * The three image slots, in layout order imv1, imv2, imv3; setImages fills them starting at
     * index 0.
     */
    private GifDraweeView[] imageViews;
    public FrameLayout imagePanel;
    public LinearLayout groupContainer;

    /**
     * Kept together with content so renderContent can rebuild the text; setContent replaces both.
     */
    private ArticleLink articleExtra;

    private String content;
    private Context context;

    /**
     * The post currently bound. It is null until bindData runs, and revertLike compares it by
     * reference to tell whether the row has been rebound.
     */
    protected CircleItemInfo circleItem;

    public CircleItemView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CircleItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        selfView = this;
    }

    public CircleItemView2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_item_content_main;
    }

    /**
     * 文章附加信息
     */
    public static class ArticleLink {
        public String weblinkUrl;// 网页地址详情页
        public boolean essential;// 精
    }

    @Override
    protected void initViews() {
        freeLayout = (RelativeLayout) findViewById(R.id.rl_free);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        argueLogo = (TextView) findViewById(R.id.argue_tv_logo);
        argueYesDelegate = (TextView) findViewById(R.id.argue_tv_yes_delegate);
        postTimeView = (TextView) findViewById(R.id.argue_tv_post_time);

        nameView = (TextView) findViewById(R.id.tv_name);
        commentView = (TextView) findViewById(R.id.txvComment);
        likeCheckBox = (CheckBox) findViewById(R.id.imvLikeicon);
        commentIcon = (ImageView) findViewById(R.id.imvCommentIcon);
        avatarView = (RingDraweeView) findViewById(R.id.iv_logo);

        agreeLayout = (RelativeLayout) findViewById(R.id.rl_agree);
        imagePanel = (FrameLayout) findViewById(R.id.PanelImage);
        groupContainer = (LinearLayout) findViewById(R.id.llExamGroupContainer);

        // 内容区域
        this.contentView = (TextView) findViewById(R.id.txvContent);

        // 图片区域
        this.imageNumView = (TextView) findViewById(R.id.txvImageNum);
        // imageContainer and imagePanel refer to the same PanelImage view, cast to FrameLayout
        // here.
        this.imageContainer = (FrameLayout) findViewById(R.id.PanelImage);

        // The slot count comes from this id array, because the loops below and in setImages and
        // resetImages use imageViews.length.
        int[] imageViewIds = new int[]{
                R.id.imv1, R.id.imv2, R.id.imv3};
        imageViews = new GifDraweeView[imageViewIds.length];
        for (int imvIndex = 0; imvIndex < imageViewIds.length; imvIndex++) {
            imageViews[imvIndex] = (GifDraweeView) findViewById(imageViewIds[imvIndex]);
        }

        // Posted so that it runs after layout, when getWidth returns the measured width. Each slot
        // gets a third of the width left after two 5dp gaps, and only the middle slot gets side
        // margins. Example: a width of 330px with 5dp equal to 10px gives (330 - 20) / 3 = 103px
        // squares.
        imageContainer.post(new Runnable() {

            @Override
            public void run() {
                int padding = DensityUtils.dpToPx(CircleItemView2.this.getContext(), 5);
                int length = (imageContainer.getWidth() - padding * 2) / 3;
                imageContainer.setVisibility(imageViews.length > 0 ? VISIBLE : GONE);
                for (int i = 0; i < imageViews.length; i++) {
                    // The cast requires each slot's parent to be a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageViews[i].getLayoutParams();
                    params.height = length;
                    params.width = length;
                    if (i == 1) {
                        params.rightMargin = padding;
                        params.leftMargin = padding;
                    }
                    imageViews[i].setLayoutParams(params);
                }
            }
        });

        // The like box, the text and the row use this class's onClick; the avatar and the comment
        // icon get their own listeners in bindData.
        likeCheckBox.setOnClickListener(this);
        contentView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Hides every slot until setImages shows some; imageViews must already be filled when this
        // is called.
        resetImages();
    }

    public void bindData(final CircleItemInfo info) {
        // Stored first so that the click handlers and updateLike act on this post. A null info is
        // stored too, and then nothing below runs, so the previous text and images stay on screen.
        this.circleItem = info;
        if (info != null) {
            ArticleLink link = new ArticleLink();
            link.weblinkUrl = info.getWeblinkurl();
            // Only the value 1 marks the post as essential, which adds the leading gold icon in
            // renderContent.
            link.essential = info.getIsessential() == 1;
            // Must come before setImages, because setContent calls resetImages and would hide
            // slots that had just been filled.
            setContent(info.getContent(), link);

            // A null or empty image list becomes an empty list, so setImages still runs and hides
            // the count label.
            List<String> imgs = new ArrayList<>();
            if (info.getImageurl() != null && info.getImageurl().size() > 0) {
                for (CircleItemInfo.ImageurlEntity temp : info.getImageurl()) {
                    imgs.add(temp.getImgUrl());
                }
            }
            setImages(info.getGifheadurl(), info.getGifurl(), imgs);

            postTimeView.setText(info.getPostdate());
            likeCheckBox.setChecked(info.getPraised() == 1);
            // Counter labels use three bands: zero or below shows nothing, 1 to 999 shows the
            // number, and anything larger shows 999+. For example, 1500 shows 999+.
            if (circleItem.getLiketip2() > 0 && circleItem.getLiketip2() <= 999) {
                likeCheckBox.setText("" + circleItem.getLiketip2());
            } else if(circleItem.getLiketip2() <= 0) {
                likeCheckBox.setText("");
            } else {
                likeCheckBox.setText("999+");
            }
            if (circleItem.getCommenttip2() > 0 && circleItem.getCommenttip2() <= 999) {
                commentView.setText("" + circleItem.getCommenttip2());
            } else if(circleItem.getCommenttip2() <= 0){
                commentView.setText("");
            } else {
                commentView.setText("999+");
            }

            // argueMode comes from setArgeeArgue, and agree and disagree come from the two setters
            // below.
            if (!argueMode) {
                agreeLayout.setVisibility(GONE);
                freeLayout.setVisibility(VISIBLE);
                nameView.setText(info.getNickname());
                avatarView.setImageURI(Uri.parse(info.getFace()));
                // Opens the author's study notes, passing the user id and nickname as extras.
                avatarView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent userIntent = new Intent(context,
                                MyStudyNoteActivity.class);
                        userIntent
                                .putExtra("STUDY_USER_ID", info.getUserid());
                        userIntent.putExtra("INTENT_KEY_USERNICKNAME",
                                info.getNickname());
                        context.startActivity(userIntent);

                    }
                });
            } else {
                agreeLayout.setVisibility(VISIBLE);
                freeLayout.setVisibility(GONE);

                // The agree flag wins over disagree. With neither flag set, the delegate label is
                // hidden and the badge follows the post's topictype: 1 means agree and any other
                // value means disagree.
                if (agree) {
                    argueYesDelegate.setVisibility(VISIBLE);
                    argueYesDelegate.setText("正方代表");
                    argueLogo.setText("同意");
                    argueLogo.setTextColor(context.getResources().getColor(
                            R.color.argue_yes));
                    argueLogo.setBackgroundResource(R.drawable.argue_shape_yes_bg);
                } else if(disagree){
                    argueYesDelegate.setVisibility(VISIBLE);
                    argueYesDelegate.setText("反方代表");
                    argueLogo.setText("反对");
                    argueLogo.setTextColor(context.getResources().getColor(
                            R.color.argue_no));
                    argueLogo.setBackgroundResource(R.drawable.argue_shape_no_bg);
                }else {
                    argueYesDelegate.setVisibility(GONE);
                    argueLogo.setText((info.topictype == 1) ? "同意" : "反对");
                    argueLogo
                            .setTextColor(context.getResources().getColor(
                                    (info.topictype == 1) ? R.color.argue_yes
                                            : R.color.argue_no));

                    argueLogo
                            .setBackgroundResource((info.topictype == 1) ? R.drawable.argue_shape_yes_bg
                                    : R.drawable.argue_shape_no_bg);
                }

            }

            // Builds the same detail action as openDetail but sets setShowInput(true) on its
            // CollectItem, and logs no statistics. The action is stored on circleItem before
            // routing.
            commentIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (circleItem != null) {
                        Action action = new Action();
                        CollectItem item = new CollectItem();
                        item.setInfoid(circleItem.getInfoid());
                        action.setPagetype("detail");
                        action.setActiontype("loadpage");
                        action.setExtparam(item);
                        ((CollectItem) action.extparam).setShowInput(true);
                        circleItem.setDetailaction(action);

                        ActionRouter.route(context, circleItem.getDetailaction());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the row and on the text both open the detail page.
            case R.id.ll_root:
            case R.id.txvContent:
                openDetail();
                break;
            // CheckBox toggles its checked state before calling this listener, so isChecked below
            // is the state the user just chose.
            case R.id.imvLikeicon:
                StatisticsLogger.logClickEvent("Community", "totalDianzan");
                StatisticsLogger.logClickEvent("Community", "totalPV");
                // When the user is logged out, the login screen opens and the box is unchecked
                // again without any change to the counts.
                if (interceptNotLogin()) {
                    likeCheckBox.setChecked(false);
                    return;
                }
                updateLike(likeCheckBox.isChecked(), likeCheckBox);
                break;

            default:
                break;
        }
    }

    /**
     * Logs three statistics events, then routes a detail page action built from the bound post's
     * infoid; with no post bound, only the events are logged.
     */
    public void openDetail() {
        StatisticsLogger.logClickEvent("Community", "topicPV");
        StatisticsLogger.logClickEvent("Community", "DetailPagePV");
        StatisticsLogger.logClickEvent("Community", "totalPV");
        if (circleItem != null) {
            Action action = new Action();
            CollectItem item = new CollectItem();
            item.setInfoid(circleItem.getInfoid());
            action.setPagetype("detail");
            action.setActiontype("loadpage");
            action.setExtparam(item);

            // Stored on circleItem before routing, replacing any earlier detail action.
            circleItem.setDetailaction(action);

            ActionRouter.route(context, circleItem.getDetailaction());
        }
    }

    /**
     * Empty or null content clears the previous text. Changing the content
     * also hides all image slots.
     */
    public void setContent(String content, ArticleLink extra) {
        this.content = content;
        this.articleExtra = extra;
        contentView.setText("");
        resetImages();
        renderContent();
    }

    private void renderContent() {
        // Both the stored extra and the content must be non-null; with an empty content string,
        // only the icons are added.
        if (this.articleExtra != null && this.content != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The essential icon is a "#" placeholder character covered by an EmojiSpan image, so
            // it takes up one character of the builder.
            if (this.articleExtra.essential) {
                builder.append("#");
                builder.setSpan(new EmojiSpan(context, R.drawable.circle_main_gold),
                        builder.length() - 1, builder.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(content)) {
                // Content longer than 50 characters is cut by EmojiHelper.trimToEmoji at that
                // limit and then gets a read-more suffix.
                if (content.length() > contentMaxLength) {
                    String text = EmojiHelper.trimToEmoji(content, contentMaxLength) + CommonUtils2.toHalfWidth("...查看全文");
                    // This removes the text from the first "#" through the next "#" after it.
                    // For example, "#topic#hello" becomes "hello". A "##" prefix has its end at 1
                    // and is left alone.
                    int start = text.indexOf("#");
                    int end = text.indexOf("#", start + 1);
                    if (end > 1 && start >= 0) {
                        String temp = text.substring(0, start);
                        text = temp + text.substring(end + 1);
                    }
                    // A leading space separates the text from any icon placeholder in front of it.
                    builder.append(" " + CommonUtils2.toHalfWidth(text));
                    // Colours the final four characters green, which is the end of the appended
                    // suffix.
                    int startIndex = builder.length() - 4;
                    int endIndex = builder.length();
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#00C356")),
                            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Same tag removal as the truncated branch, but the result is assigned back to
                    // the content field, so the stored content loses the tag.
                    int start = content.indexOf("#");
                    int end = content.indexOf("#", start + 1);
                    if (end > 1 && start >= 0) {
                        String temp = content.substring(0, start);
                        content = temp + content.substring(end + 1);
                    }
                    builder.append(" " + CommonUtils2.toHalfWidth(content));
                }
            }

            // Any non-null link, even an empty string, appends a label icon placeholder and makes
            // the spans tappable.
            if (this.articleExtra.weblinkUrl != null) {
                builder.append("#");
                builder.setSpan(new EmojiSpan(context, R.drawable.biaoqian_),
                        builder.length() - 1, builder.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Every span is re-applied with SPAN_EXCLUSIVE_EXCLUSIVE. A ClickableSpan placed
                // over the range of the last span returned by getSpans routes a link action for
                // weblinkUrl.
                Object[] spans = builder.getSpans(0, builder.length(), Object.class);
                for (int i = 0; i < spans.length; i++) {
                    if (i == spans.length - 1) {
                        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ActionRouter.route(context, ActionFactory.createLinkAction("详情", articleExtra.weblinkUrl));
                            }
                        }, builder.getSpanStart(spans[i]), builder.getSpanEnd(spans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    builder.setSpan(spans[i], builder.getSpanStart(spans[i]),
                            builder.getSpanEnd(spans[i]),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // setMovementMethod makes the TextView focusable and long-clickable, so both
                    // are switched off again. This runs once per span with the same effect each
                    // time.
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    contentView.setFocusable(false);
                    contentView.setLongClickable(false);
                }
            }
            contentView.setText(LoaderHolder.getInstance(context)
                    .toSpannable(builder));

        }

    }

    public void setImages(final String gifHead, final String gifUrl,
                          final List<String> urls) {
        // Starts with every slot hidden; a null list leaves them hidden even when a GIF head is
        // given.
        resetImages();
        if (urls != null) {
            // 图片数量显示
            final int size = urls.size();
            // The count label shows only above three URLs when there is no GIF head, and for any
            // URL when there is one. Example: five URLs with no GIF head show 5张, while three show
            // nothing.
            if (size > (TextUtils.isEmpty(gifHead) ? 3 : 0)) {
                imageNumView.setVisibility(VISIBLE);
                imageNumView.setText(size + "张");
            } else {
                imageNumView.setVisibility(GONE);
            }
            // Sizing waits until after layout so it can use the measured width.
            imageContainer.post(new Runnable() {

                @Override
                public void run() {
                    int padding = DensityUtils.dpToPx(CircleItemView2.this.getContext(), 5);
                    // A single image without a GIF takes half the remaining width instead of a
                    // third. With 330px and 10px padding that is (330 - 20) / 2 = 155px rather
                    // than 103px.
                    if (TextUtils.isEmpty(gifHead)
                            && urls.size() == 1) {
                        int length = (imageContainer.getWidth() - padding * 2) / 2;
                        imageContainer.setVisibility(imageViews.length > 0 ? VISIBLE : GONE);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageViews[0].getLayoutParams();
                        params.height = length;
                        params.width = length;
                        imageViews[0].setLayoutParams(params);

                    } else {
                        // Every slot is resized, including hidden ones, so a first slot left at
                        // half width by an earlier single-image bind goes back to a third.
                        int length = (imageContainer.getWidth() - padding * 2) / 3;
                        for (int i = 0; i < imageViews.length; i++) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageViews[i].getLayoutParams();
                            params.height = length;
                            params.width = length;
                            if (i == 1) {
                                params.rightMargin = padding;
                                params.leftMargin = padding;
                            }
                            imageViews[i].setLayoutParams(params);
                        }
                    }
                }
            });
            // A GIF head uses only the first slot: its still image loads now and gifUrl is passed
            // to setGifUri, and no other URL is shown.
            if (!TextUtils.isEmpty(gifHead)) {
                imageViews[0].setVisibility(VISIBLE);
                imageViews[0].loadImage(Uri.parse(gifHead),
                        R.drawable.default_logo_img, ScalingUtils.ScaleType.CENTER_CROP);
                imageViews[0].setGifUri(Uri.parse(gifUrl));
            } else {
                // Up to three URLs fill the slots in order, and plain images get a null GIF URI.
                for (int i = 0; i < imageViews.length && i < urls.size(); i++) {
                    imageViews[i].setVisibility(VISIBLE);
                    imageViews[i].loadImage(Uri.parse(urls.get(i)),
                            R.drawable.default_logo_img, ScalingUtils.ScaleType.CENTER_CROP);
                    imageViews[i].setGifUri(null);
                }
            }
        }
    }

    public void resetImages() {
        for (GifDraweeView img : this.imageViews) {
            img.setVisibility(GONE);
            img.setTag(null);
        }
        if (imageNumView != null) {
            imageNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true after opening the login screen when no account is logged in, so the caller can
     * drop the action.
     */
    private boolean interceptNotLogin() {
        boolean intercept = false;
        if (!AccountManager.getInstance(context).isLoggedIn()) {
            AccountManager.getInstance(context).openLoginActivity();
            intercept = true;
        }
        return intercept;
    }

    /**
     * Updates the count and praised flag locally before the request is sent. A failed request
     * restores the earlier count and praised flag.
     */
    private void updateLike(final boolean isLike, final CheckBox box) {
        // The post and its old count are captured now, so a failure rolls back this post even if
        // the row has since been bound to another one.
        final CircleItemInfo item = circleItem;
        final int oldTip = circleItem.getLiketip();
        // Example: with liketip at 12, a like gives 12 + 1 = 13 and an unlike gives 11; praised
        // becomes 1 or 0 to match.
        circleItem.setLiketip(isLike ? circleItem.getLiketip() + 1 : circleItem.getLiketip() - 1);
        circleItem.setPraised(isLike ? 1 : 0);
        // The label is then formatted from getLiketip2 using the same bands as bindData.
        if (circleItem.getLiketip2() > 0 && circleItem.getLiketip2() <= 999) {
            box.setText("" + circleItem.getLiketip2());
        } else if(circleItem.getLiketip2() <= 0) {
            box.setText("");
        } else {
            box.setText("999+");
        }

        BaseRequest request = new ListRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        // The account token is sent under the userid key, and the type value add or delete selects
        // like or unlike.
        params.put("userid", AccountManager.getInstance(getContext()).getToken());
        params.put("type", isLike ? "add" : "delete");
        request.setMethod(1);
        request.setPostParams(params);
        // The endpoint path carries the post's infoid.
        request.setTailUrl("detail/" + circleItem.getInfoid() + "/comment/dolike");
        App.getInstance().getDataManager().getObjectRequest().load(request, new DataLoader.ResultCallback<Object>() {

            // Both error callbacks roll back through revertLike.
            @Override
            public void onError(String msg) {
                revertLike(item, oldTip, isLike, box);
            }

            @Override
            public void onError(VolleyError Error) {
                revertLike(item, oldTip, isLike, box);
            }

            // On success the local change stays, and nothing is refreshed from the response.
            @Override
            public void finishUpdate(Object entity) {
            }
        });
    }

    private void revertLike(CircleItemInfo item, int oldTip, boolean isLike, CheckBox box) {
        item.setLiketip(oldTip);
        item.setPraised(isLike ? 0 : 1);
        // The box is updated only while the row still shows this post, compared by reference;
        // otherwise only the data object is restored. The praised flag is set to the opposite of
        // the action that was attempted.
        if (item == circleItem) {
            box.setChecked(!isLike);
            int tip = item.getLiketip2();
            box.setText(tip <= 0 ? "" : (tip <= 999 ? "" + tip : "999+"));
        }
    }

    /**
     * 辩论显示
     */
    public void setArgueView(boolean isSupport, String agreeNum,
                             String agreePersonNum, String disagree, MTextView tv_argueFlag) {

    }

    /**
     * Read only by bindData, and only in argue mode, where it shows the affirmative delegate
     * badge.
     */
    public void setAgreearticle(boolean agreed) {
        agree = agreed;
    }

    public void setDisagreearticle(boolean disagreed) {
        disagree = disagreed;
    }

    /**
     * Switches bindData between the author header (false) and the debate badge (true).
     */
    public void setArgeeArgue(boolean arguemode) {
        argueMode = arguemode;
    }

    private boolean argueMode;

    /**
     * Only stored and returned in this class; nothing here calls it.
     */
    public CircleItemView.RootClickListener getOnRootListener() {
        return rootListener;
    }

    public void setOnRootListener(CircleItemView.RootClickListener rootListener) {
        this.rootListener = rootListener;
    }

    protected CircleItemView.RootClickListener rootListener;


    public CircleItemInfo getCircleItemInfo() {
        return circleItem;
    }
}
