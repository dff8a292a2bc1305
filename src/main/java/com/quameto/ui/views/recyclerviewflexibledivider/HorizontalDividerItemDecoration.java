/*
 * Decorates a vertical RecyclerView with a filled line below each item except the adapter's last.
 * getItemOffsets reserves the line's height beneath those items, and onDraw paints the line into
 * that space. Colour and thickness are fixed when DividerBuilder.build() runs.
 */
package com.quameto.ui.views.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal line of one colour and thickness (in pixels) below every row of a vertical
 * RecyclerView except the last one, and leaves that much space under each such row.
 * Built with {@link DividerBuilder}.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    private HorizontalDividerItemDecoration(DividerBuilder builder) {
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = builder.mSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position (e.g. items being removed) and the last item get no
        // gap. With 5 items, positions 0 to 3 get mSize pixels below them and position 4 gets
        // none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same test as in getItemOffsets, so a line is drawn only where space was reserved.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just under the child's bottom margin and follows its translationY,
            // so it moves with the item during animations; it spans the padded width.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    public static class DividerBuilder {
        private final Context mContext;
        private int mColor = 0xffd2d2d2;
        private int mSize = 1;

        public DividerBuilder(Context context) {
            mContext = context;
        }

        /** Colour of the line, from a colour resource. */
        public DividerBuilder colorResId(int colorResId) {
            // Resolved through the builder's context when called; the default colour and the 1 px
            // thickness apply to whatever is not set.
            mColor = ContextCompat.getColor(mContext, colorResId);
            return this;
        }

        /** Thickness of the line in pixels. */
        public DividerBuilder size(int size) {
            mSize = size;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
