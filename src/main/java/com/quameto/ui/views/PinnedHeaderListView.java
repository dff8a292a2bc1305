/*
 * Draws a copy of the current section's header on top of a ListView whose adapter implements
 * PinnedSectionCallback; any other adapter leaves the list plain. setAdapter picks up the callback
 * and clears the cached header. Each dispatchDraw then asks the callback which section holds the
 * first visible row, rebuilds and measures the header when the section or its view type changes,
 * and paints it over the children.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a sectioned adapter: the header of the section that holds the first visible row
 * stays pinned at the top, and the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * What the list needs from its adapter: where sections start and their header views.
     */
    public interface PinnedSectionCallback {
        int getSectionForPosition(int position);

        boolean isSectionHeader(int position);

        View getHeaderView(int section, View convertView, ViewGroup parent);

        int getHeaderViewType(int section);
    }

    private PinnedSectionCallback mCallback;
    /**
     * Cached header for mHeaderSection, built with view type mHeaderType; -1 means none yet.
     */
    private View mHeaderView;
    private int mHeaderSection = -1;
    private int mHeaderType = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mCallback = adapter instanceof PinnedSectionCallback ? (PinnedSectionCallback) adapter : null;
        mHeaderView = null;
        mHeaderSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCallback == null || getAdapter() == null || getChildCount() == 0) {
            return;
        }
        // Converts the first visible list position to an adapter row by skipping the list's own
        // header views; header and footer views have no section, so nothing is pinned over them.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            return;
        }
        int section = mCallback.getSectionForPosition(first);
        int type = mCallback.getHeaderViewType(section);
        if (mHeaderView == null || section != mHeaderSection || type != mHeaderType) {
            // The old view is offered for reuse only when its type matches, so two sections of
            // type 0 share one view while a type change builds a fresh one.
            mHeaderView = mCallback.getHeaderView(section, type == mHeaderType ? mHeaderView : null, this);
            mHeaderSection = section;
            mHeaderType = type;
            measureHeader();
        }
        if (mHeaderView == null) {
            return;
        }
        View firstChild = getChildAt(0);
        // When the first row is itself a section header that is still fully in view, it already
        // shows the title, so no copy is drawn.
        if (mCallback.isSectionHeader(first) && firstChild.getTop() >= getPaddingTop()) {
            return;
        }
        int offset = 0;
        // The header of the next section pushes the pinned one up.
        if (getChildCount() > 1 && mCallback.isSectionHeader(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            int height = mHeaderView.getMeasuredHeight();
            if (nextTop < height + getPaddingTop()) {
                // The offset is negative: with a height of 40, paddingTop 0 and the next header's
                // top at 25, the offset is -15 and the pinned header slides 15 px up.
                offset = nextTop - height - getPaddingTop();
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        drawChild(canvas, mHeaderView, getDrawingTime());
        canvas.restore();
    }

    private void measureHeader() {
        if (mHeaderView == null) {
            return;
        }
        int width = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // The header is not a child of the list, so it has to be laid out here before drawChild
        // can paint it.
        mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
    }
}
