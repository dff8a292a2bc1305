package com.quameto.ui.views.pullableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The ListView of a {@link PullToRefreshLayout}. Its footer is a state text: "加载更多" while more
 * pages follow, "正在加载..." while the next page loads and "没有更多了" after the last page.
 * Scrolling to the end (or tapping the footer) asks the layout for the next page, as long as
 * loading is allowed (setCanLoad, setLoadMoreEnabled) and more pages follow (setHasMore,
 * setLastPage).
 */
public class PullableListView extends ListView implements Pullable {

    /** Asked for the next page; set by the PullToRefreshLayout. */
    interface OnLoadListener {
        void onLoad(PullableListView listView);
    }

    private final TextView mStateTextView;
    private OnLoadListener mOnLoadListener;
    private OnScrollListener mUserScrollListener;
    private boolean mCanLoad = true;
    private boolean mHasMore = true;
    private boolean mLoading;

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStateTextView = new TextView(context);
        mStateTextView.setGravity(Gravity.CENTER);
        mStateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mStateTextView.setTextColor(Color.GRAY);
        mStateTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        mStateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        addFooterView(mStateTextView, null, false);
        updateState();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The footer came into view: load the next page.
                if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load();
                }
            }
        });
    }

    /**
     * An empty view not yet in a layout is put beside the list, in its place, so it shows while
     * the list is empty.
     */
    @Override
    public void setEmptyView(View emptyView) {
        if (emptyView != null && emptyView.getParent() == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            ViewGroup.LayoutParams lp = getLayoutParams();
            ViewGroup.LayoutParams copy = lp instanceof LinearLayout.LayoutParams
                    ? new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp) : new ViewGroup.LayoutParams(lp);
            parent.addView(emptyView, parent.indexOfChild(this) + 1, copy);
        }
        super.setEmptyView(emptyView);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mUserScrollListener = listener;
    }

    void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    private void load() {
        if (mCanLoad && mHasMore && !mLoading && mOnLoadListener != null) {
            mLoading = true;
            updateState();
            mOnLoadListener.onLoad(this);
        }
    }

    /** The page asked for has arrived (or failed). */
    void finishLoading() {
        mLoading = false;
        updateState();
    }

    private void updateState() {
        if (mLoading) {
            mStateTextView.setText("正在加载...");
        } else if (mHasMore) {
            mStateTextView.setText("加载更多");
        } else {
            mStateTextView.setText("没有更多了");
        }
        mStateTextView.setVisibility(mCanLoad ? View.VISIBLE : View.GONE);
    }

    /** The footer's state text. */
    public TextView getStateTextView() {
        return mStateTextView;
    }

    public void setStateBackgroundRes(int resId) {
        mStateTextView.setBackgroundResource(resId);
    }

    /** Whether this list loads further pages at all. */
    public void setCanLoad(boolean canLoad) {
        mCanLoad = canLoad;
        updateState();
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        mLoading = false;
        updateState();
    }

    public void setLastPage(boolean lastPage) {
        setHasMore(!lastPage);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setHasMore(enabled);
    }

    /** Back to the top, with no page loading. */
    public void reset() {
        mLoading = false;
        updateState();
        setSelection(0);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        if (getFirstVisiblePosition() == 0) {
            View first = getChildAt(0);
            return first == null || first.getTop() >= 0;
        }
        return false;
    }

    @Override
    public boolean canPullUp() {
        int count = getCount();
        if (count == 0) {
            return true;
        }
        if (getLastVisiblePosition() >= count - 1) {
            View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            return last == null || last.getBottom() <= getMeasuredHeight();
        }
        return false;
    }
}
