package com.quameto.ui.views.pullableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a pullable view (its child in the layout, usually a {@link PullableListView}). Pulling it
 * down at its beginning past the header's height refreshes: the listener's onRefresh runs and the
 * header shows "正在刷新..." until {@link #refreshFinish(int)}. When the list asks for its next
 * page the listener's onLoadMore runs (not while a refresh runs), again until refreshFinish, and
 * pulling down waits until then. Pulling down can be switched off
 * ({@link #setSetPullDownMode(boolean)}), leaving only loading more.
 */
public class PullToRefreshLayout<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** result of refreshFinish: the refresh or load worked. */
    public static final int SUCCEED = 0;
    /** result of refreshFinish: it failed. */
    public static final int FAIL = 1;

    private static final float FRICTION = 2.0f;

    private final TextView mHeaderView;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private T mPullableView;
    private OnRefreshListener mListener;
    private boolean mPullDownMode = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mBeingDragged;
    private float mInitialY;
    private float mLastY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderView.setTextColor(Color.GRAY);
        mHeaderView.setText("下拉刷新");
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        // The header lies above the visible area until pulled.
        setPadding(0, -mHeaderHeight, 0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findPullableView();
    }

    @SuppressWarnings("unchecked")
    private T findPullableView() {
        if (mPullableView == null) {
            // The child holding a Pullable view fills the space below the header; without one,
            // the first child is the pulled view.
            View content = null;
            View pullable = null;
            for (int i = 0; i < getChildCount() && pullable == null; i++) {
                View child = getChildAt(i);
                if (child != mHeaderView) {
                    pullable = findPullable(child);
                    if (content == null || pullable != null) {
                        content = child;
                    }
                }
            }
            if (content == null) {
                return null;
            }
            mPullableView = (T) (pullable != null ? pullable : content);
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            if (mPullableView instanceof PullableListView) {
                ((PullableListView) mPullableView).setOnLoadListener(new PullableListView.OnLoadListener() {
                    @Override
                    public void onLoad(PullableListView listView) {
                        if (mListener != null && !mRefreshing) {
                            mLoading = true;
                            mListener.onLoadMore(PullToRefreshLayout.this);
                        }
                    }
                });
            }
        }
        return mPullableView;
    }

    private static View findPullable(View view) {
        if (view instanceof Pullable) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findPullable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public T getPullableView() {
        return findPullableView();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** false: no pull-down refresh, only loading more at the end. */
    public void setSetPullDownMode(boolean pullDownMode) {
        mPullDownMode = pullDownMode;
    }

    /** Starts a refresh as if the user had pulled down. */
    public void autoRefresh() {
        mRefreshing = true;
        mHeaderView.setText("正在刷新...");
        scrollTo(0, -mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * Ends a refresh or a load of more: the header is hidden again and the list may load its next
     * page. result is {@link #SUCCEED} or {@link #FAIL}.
     */
    public void refreshFinish(int result) {
        mRefreshing = false;
        mLoading = false;
        mBeingDragged = false;
        mHeaderView.setText(result == SUCCEED ? "下拉刷新" : "刷新失败");
        scrollTo(0, 0);
        if (mPullableView instanceof PullableListView) {
            ((PullableListView) mPullableView).finishLoading();
        }
    }

    /** Same as {@link #refreshFinish(int)}. */
    public void finishRefresh(int result) {
        refreshFinish(result);
    }

    private boolean canPullDown() {
        if (!mPullDownMode || mRefreshing || mLoading) {
            return false;
        }
        T view = getPullableView();
        return view instanceof Pullable ? ((Pullable) view).canPullDown() : view != null && !view.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && ev.getY() - mLastY > mTouchSlop && canPullDown()) {
                    mBeingDragged = true;
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canPullDown();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && ev.getY() - mLastY > mTouchSlop && canPullDown()) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    int value = Math.round(Math.min(mInitialY - ev.getY(), 0) / FRICTION);
                    value = Math.max(-2 * mHeaderHeight, value);
                    scrollTo(0, value);
                    mHeaderView.setText(-value >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (-getScrollY() >= mHeaderHeight) {
                        autoRefresh();
                    } else {
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
