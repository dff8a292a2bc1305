/*
 * Lets a view be pulled past its start or its end to request a refresh. The layout stacks a start
 * indicator, the wrapped refreshable view and an end indicator, and negative padding hides both
 * indicators; a pull scrolls this layout so that one of them comes into view.
 * onInterceptTouchEvent decides when a vertical move becomes a pull, onTouchEvent follows it
 * through pullEvent, and on release startRefresh fires the listener or the view springs back.
 * While a refresh runs, every touch goes to the child until onRefreshComplete scrolls back and
 * resets both indicators.
 */
package com.quameto.ui.views.pullrefesh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view (the "refreshable view", e.g. a ListView) that can be pulled down at its start or up at
 * its end to ask for a refresh. Which ends can be pulled is the {@link Mode}. A pull that goes
 * past the indicator's height starts a refresh on release: the indicator stays shown and the
 * listener is told; {@link #onRefreshComplete()} hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Says which ends may be pulled; with DISABLED both touch methods return false at once.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told of every refresh, from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told of refreshes apart: pulled down at the start or up at the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The pull distance is divided by this, so the indicator moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    /**
     * Height of each indicator in pixels (60 dp), and also the pull distance, after friction, that
     * arms a refresh.
     */
    private final int mIndicatorHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private boolean mIsBeingDragged;
    private boolean mRefreshing;
    /**
     * Set when a drag starts; pullEvent and startRefresh read it to choose the indicator, the
     * scroll direction and the listener callback.
     */
    private boolean mPullingFromStart;
    private float mInitialMotionY;
    private float mLastMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight));
        // Weight 1: the list fills the visible height (between the indicators) at every size.
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight));
        // The indicators lie outside the visible area until the view is pulled.
        setPadding(0, -mIndicatorHeight, 0, -mIndicatorHeight);
    }

    /** Builds the view that is pulled, e.g. the ListView. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very beginning, so pulling down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its very end, so pulling up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public void setMode(Mode mode) {
        // Null is stored as DISABLED, so mMode is never null when the touch methods call its
        // methods.
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        // Only one listener kind is kept: setting either form clears the other.
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends a refresh: the indicator is hidden again. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        // Scroll 0 puts both indicators back behind the negative padding.
        scrollTo(0, 0);
    }

    /** The texts of both indicators. */
    public ILoadingLayout getLoadingLayoutProxy() {
        // Each call returns a new proxy that writes every label to both indicators, so the start
        // and the end show the same texts.
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mHeaderLayout.setPullLabel(pullLabel);
                mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mHeaderLayout.setRefreshingLabel(refreshingLabel);
                mFooterLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mHeaderLayout.setReleaseLabel(releaseLabel);
                mFooterLayout.setReleaseLabel(releaseLabel);
            }
        };
    }

    /** The indicator at the start (includeStart) or else the one at the end. */
    public LoadingLayout getLoadingLayout(boolean includeStart, boolean includeEnd) {
        return includeStart ? mHeaderLayout : mFooterLayout;
    }

    private boolean isReadyForPull() {
        // True when a permitted end is already at its limit; the direction of the move is checked
        // later.
        return (mMode.permitsPullFromStart() && isReadyForPullStart())
                || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both marks start at the touch-down point; mInitialMotionY stays there for the
                // whole gesture and is the origin that pullEvent measures from.
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && isReadyForPull()) {
                    float diff = event.getY() - mLastMotionY;
                    // The distance is taken from mLastMotionY, and once it passes the touch slop
                    // the direction decides: a downward move needs a permitted, ready start, and
                    // an upward move a permitted, ready end. If neither holds, mLastMotionY still
                    // moves to this point, so the next check is measured from here.
                    if (Math.abs(diff) > mTouchSlop) {
                        if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                            mPullingFromStart = true;
                            mIsBeingDragged = true;
                        } else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                            mPullingFromStart = false;
                            mIsBeingDragged = true;
                        }
                        mLastMotionY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child and routes it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture at touch-down only when an end is ready to be pulled;
                // otherwise the event is left unhandled.
                if (isReadyForPull()) {
                    mInitialMotionY = mLastMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release at or beyond the indicator height (e.g. 60 px at density 1) starts
                    // a refresh; anything shorter springs back to 0.
                    if (Math.abs(getScrollY()) >= mIndicatorHeight) {
                        startRefresh();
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

    private void pullEvent() {
        int value;
        if (mPullingFromStart) {
            // A pull from the start keeps only downward travel, as a negative scroll that shows
            // the header; a pull from the end keeps only upward travel, as a positive scroll.
            // Example at density 1 (h = 60): touch-down at 100 and the finger at 300 give
            // min(-200, 0) / 2 = -100, which is inside the clamp of -120 to 120. Since 100 >= 60,
            // the header shows its release label.
            value = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        } else {
            value = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        // Clamps the scroll to twice the indicator height either way.
        value = Math.max(-2 * mIndicatorHeight, Math.min(2 * mIndicatorHeight, value));
        scrollTo(0, value);
        LoadingLayout layout = mPullingFromStart ? mHeaderLayout : mFooterLayout;
        if (Math.abs(value) >= mIndicatorHeight) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    private void startRefresh() {
        // Set first, so both touch methods ignore further events until onRefreshComplete.
        mRefreshing = true;
        LoadingLayout layout = mPullingFromStart ? mHeaderLayout : mFooterLayout;
        layout.refreshing();
        // Holds the scroll at exactly one indicator height, so the refreshing indicator shows in
        // full.
        scrollTo(0, mPullingFromStart ? -mIndicatorHeight : mIndicatorHeight);
        // The single listener takes precedence, and OnRefreshListener2 is told which end was
        // pulled. With no listener set, the refresh still stays shown until onRefreshComplete.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullingFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
