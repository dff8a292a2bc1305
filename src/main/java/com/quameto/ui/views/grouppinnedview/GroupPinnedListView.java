package com.quameto.ui.views.grouppinnedview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose adapter lists items in groups, each after a title row. The title of the group
 * that holds the first visible row stays pinned at the top of the list; when the last row of that
 * group scrolls away, the next title pushes it up.
 */
public class GroupPinnedListView extends ListView {

    /**
     * What the list needs from its adapter to pin the group titles.
     */
    public interface PinnedGroupSource {
        /** Index of the group that holds the row at this list position. */
        int getGroupIndex(int position);

        /** True when the row at this position is the last of its group. */
        boolean isLastInGroup(int position);

        /** The title row of a group; the list reuses the view it got before as convertView. */
        View getGroupView(int groupIndex, View convertView, ViewGroup parent, int alpha);

        /** True once after each data change, so the pinned title is built again. */
        boolean consumeDataChanged();
    }

    private PinnedGroupSource mSource;
    private View mPinnedView;
    private int mPinnedGroup = -1;
    private int mPinnedOffset;

    public GroupPinnedListView(Context context) {
        super(context);
    }

    public GroupPinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupPinnedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mSource = adapter instanceof PinnedGroupSource ? (PinnedGroupSource) adapter : null;
        mPinnedView = null;
        mPinnedGroup = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSource == null || getChildCount() == 0 || getAdapter() == null || getAdapter().isEmpty()) {
            return;
        }
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0) {
            return;
        }
        int group = mSource.getGroupIndex(first);
        if (mSource.consumeDataChanged() || group != mPinnedGroup || mPinnedView == null) {
            mPinnedView = mSource.getGroupView(group, mPinnedView, this, 255);
            mPinnedGroup = group;
            measurePinned();
        }
        if (mPinnedView == null || mPinnedView.getVisibility() != View.VISIBLE) {
            return;
        }
        // The first row at the very top is the group's own title row: nothing to pin.
        View firstChild = getChildAt(0);
        if (first == 0 && firstChild.getTop() >= getPaddingTop()) {
            return;
        }
        mPinnedOffset = 0;
        if (mSource.isLastInGroup(first)) {
            int bottom = firstChild.getBottom();
            int height = mPinnedView.getMeasuredHeight();
            if (bottom < height + getPaddingTop()) {
                mPinnedOffset = bottom - height - getPaddingTop();
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
        drawChild(canvas, mPinnedView, getDrawingTime());
        canvas.restore();
    }

    private void measurePinned() {
        if (mPinnedView == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightSpec);
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measurePinned();
    }
}
