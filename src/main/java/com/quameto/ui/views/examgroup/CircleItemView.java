/*
 * Base view for a feed item: it supplies the shared circle item layout, binds its subviews in
 * initViews, and routes every click through one switch on view id. Logo, content, like and comment
 * taps become overridable hooks. Like and comment taps first check login through AccountManager
 * and open the login screen when the user is signed out. A comment request is handed to the
 * RootClickListener together with a ResultCallback, and the result comes back through
 * onCommentPosted.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.DataReceiver;
import com.quameto.common.account.AccountManager;
import com.quameto.ui.views.InflatedFrameLayout;
import com.quameto.ui.views.MTextView;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.zgz.R;

public abstract class CircleItemView<T> extends InflatedFrameLayout implements
        View.OnClickListener, DataReceiver<T> {
    protected TextView timeView;
    protected TextView nameView;
    protected RingDraweeView logoView;
    protected SimpleDraweeView rightImage;
    protected MTextView contentView;

    protected TextView addressView;
    protected TextView groupView;
    protected CheckBox likeCheckBox;
    protected TextView commentView;
    protected LinearLayout rootLayout;
    protected RelativeLayout operateLayout;
    protected CircleItemView self;
    protected TextView rightView;
    protected ImageView commentIcon;

    /**
     * A listener supplied by the host. Root and content taps call it with null arguments, and
     * requestComment hands it a callback.
     */
    protected RootClickListener rootListener;
    protected Context context;

    /**
     * xml中调用时调用的构造函数
     *
     * @param context
     * @param attrs
     */
    public CircleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.self = this;
    }

    public CircleItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnRootListener(RootClickListener rootListener) {
        this.rootListener = rootListener;
    }

    /**
     * Implemented by the host. The callback is null for plain root taps and non-null when a
     * comment result is expected.
     */
    public static interface RootClickListener {
        public void onRootClick(ResultCallback callback, Object data);
    }

    public static interface ResultCallback<T> {
        public void onResult(Object result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circleitemview;
    }

    @Override
    protected void initViews() {
        operateLayout = (RelativeLayout) findViewById(R.id.rl_operate);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        nameView = (TextView) findViewById(R.id.tv_name);
        logoView = (RingDraweeView) findViewById(R.id.imvLogo);
        rightImage = (SimpleDraweeView) findViewById(R.id.iv_right);
        contentView = (MTextView) findViewById(R.id.tv_content);
        groupView = (TextView) findViewById(R.id.txvGroup);
        rightView = (TextView) findViewById(R.id.tv_right);
        addressView = (TextView) findViewById(R.id.txvAddr);
        likeCheckBox = (CheckBox) findViewById(R.id.imvLikeicon);
        commentView = (TextView) findViewById(R.id.txvComment);
        timeView = (TextView) findViewById(R.id.tv_time);
        commentIcon = (ImageView) findViewById(R.id.imvCommentIcon);

        // Only the logo is null-checked, so every other view looked up here must exist in the
        // layout.
        if (logoView != null) {
            logoView.setOnClickListener(this);
        }
        contentView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        likeCheckBox.setOnClickListener(this);
        commentView.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
    }

    /**
     * Subclasses decide what a logo tap does; CircleCommentView leaves it empty.
     */
    protected abstract void onLogoClick();

    /**
     * Returns the content text's left margin, not a width. It requires the content view to sit in
     * a LinearLayout, or the cast throws.
     */
    public int getLayoutWidth() {
        return ((LinearLayout.LayoutParams) contentView.getLayoutParams()).leftMargin;
    }

    public void setButtomItemVisibility(int visibility) {
        operateLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imvLogo:
                onLogoClick();
                break;
            // Content and root taps both notify the root listener first, then call onContentClick.
            case R.id.tv_content:
            case R.id.ll_root:
                if (rootListener != null) {
                    rootListener.onRootClick(null, null);
                }
                onContentClick();
                break;
            case R.id.imvLikeicon:
                // Both click events are logged before the login check, so taps by signed-out users
                // are counted too.
                StatisticsLogger.logClickEvent("Community", "totalDianzan", new String[0]);
                StatisticsLogger.logClickEvent("Community", "totalPV", new String[0]);
                if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
                    AccountManager.getInstance(getContext()).openLoginActivity();
                    // The checkbox has already toggled itself on the tap, so it is unchecked again
                    // when the user is sent to log in.
                    likeCheckBox.setChecked(false);
                } else {
                    onLikeClick();
                }
                break;
            case R.id.txvComment:
            case R.id.imvCommentIcon:
                onCommentClick(v);
                break;
            default:
                break;
        }

    }

    /**
     * Can also be called directly; the view is only passed on to requestComment.
     */
    public void onCommentClick(View v) {
        if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
            AccountManager.getInstance(getContext()).openLoginActivity();
        } else {
            requestComment(v);
        }

    }

    /**
     * Default no-op, reached only for a signed-in user's like tap; onContentClick and
     * onCommentPosted below are empty hooks in the same way.
     */
    public void onLikeClick() {
    }

    public void onContentClick() {
    }

    /**
     * Expects setOnRootListener to have been called. The listener decides how the comment text is
     * obtained and reports it through the callback.
     */
    public void requestComment(View commentView) {
        rootListener.onRootClick(new ResultCallback() {
            @Override
            public void onResult(Object str) {
                // The result is turned into text with toString and reported as a top-level comment
                // with no ids and no widget.
                onCommentPosted(true, null, null, str.toString(), null);
            }
        }, null);
    }

    /**
     * The DataReceiver callbacks do nothing at this level.
     */
    @Override
    public void onReceiveData(T t) {

    }

    @Override
    public void onStateChange(int state) {

    }

    public void onCommentPosted(boolean topc, String stayid, String firstcommentid, String content, MTextView widget) {
    }
}
