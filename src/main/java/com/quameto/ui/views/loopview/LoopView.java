/*
 * Keeps a list of strings and draws rows around a middle row: selected is the item in the middle
 * and offset is the pixel drag away from it. Each touch move goes to scrollBy, which adds to
 * offset and turns each overflow past half a row into a one-step change of selected. Offset
 * therefore stays within half a row. On release, settle animates toward a whole number of rows
 * through the same scrollBy and then sets offset to 0. indexAt wraps indices when looping and
 * gives -1 past the ends otherwise, which onDraw skips. When not looping, scrollBy holds the wheel
 * at the first and last item.
 */
package com.quameto.ui.views.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker of text items. The row in the middle is the selected one. The wheel is
 * dragged or flung and always settles on a row; by default it wraps around from the last item to
 * the first ({@link #setNotLoop()} turns that off).
 */
public class LoopView extends View {

    private final List<String> items = new ArrayList<>();
    private int itemsVisible = 5;
    /**
     * Minimum width set by setItemSize; 0 lets the widest text decide the width.
     */
    private int itemWidth;
    private int itemHeight;
    private int marginLeft;
    private int marginRight;
    private boolean loop = true;
    /** Index of the row in the middle when offset is 0. */
    private int selected;
    /** Drag offset in pixels; positive when the wheel is pulled down. */
    private float offset;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private final int minFlingVelocity;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Rows start at 40dp high; setItemSize can change this.
        itemHeight = (int) (40 * density);
        textPaint.setColor(Color.parseColor("#afafaf"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#313131"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        linePaint.setStrokeWidth(density);
        // Sets both text sizes: 18sp for the middle row and 85% of that for the other rows.
        setTextSize(18);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setItems(List<String> list) {
        // A running settle would keep calling scrollBy against the new list, so it is stopped
        // before the items change.
        if (animator != null) {
            animator.cancel();
        }
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Selection goes back to the first item; call setInitPosition after this to choose
        // another.
        selected = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        // An out-of-range position is ignored, but the drag offset is still cleared.
        if (position >= 0 && position < items.size()) {
            selected = position;
        }
        offset = 0;
        invalidate();
    }

    /** Index of the row shown in the middle. */
    public int getSelectedItem() {
        return selected;
    }

    /** How many rows are visible (made odd so one row sits in the middle). */
    public void setItemsVisible(int visible) {
        // For example, 4 becomes 5, while 5 stays 5.
        itemsVisible = visible % 2 == 0 ? visible + 1 : visible;
        requestLayout();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(px * 0.85f);
        centerPaint.setTextSize(px);
        invalidate();
    }

    /** Minimum width of the wheel and height of one row, in pixels. */
    public void setItemSize(int width, int height) {
        itemWidth = width;
        if (height > 0) {
            // A row is never shorter than 1.4 times the middle text size: 18sp at density 2 gives
            // 36 px text, so at least 50 px. A height of 0 or less keeps the current height.
            itemHeight = Math.max(height, (int) (centerPaint.getTextSize() * 1.4f));
        }
        requestLayout();
    }

    public void setTextMargins(int left, int right) {
        marginLeft = left;
        marginRight = right;
        requestLayout();
    }

    /** Stops the wheel from wrapping around at its ends. */
    public void setNotLoop() {
        loop = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, centerPaint.measureText(item));
        }
        int width = Math.max(itemWidth, (int) textWidth + marginLeft + marginRight
                + getPaddingLeft() + getPaddingRight());
        // Height fits exactly itemsVisible rows plus padding.
        int height = itemHeight * itemsVisible + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = marginLeft + (getWidth() - marginLeft - marginRight) / 2f;
        // The two lines frame the middle row, each half a row away from the centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // One extra row is drawn on each side so that rows sliding in during a drag are already
        // drawn; with 5 visible rows, i runs from -3 to 3.
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(selected + i);
            if (index < 0) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + offset;
            // Only the row within half a row of the centre uses the larger, darker paint.
            Paint paint = Math.abs(rowCenter - centerY) < itemHeight / 2f ? centerPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the midpoint of ascent and descent centres the glyphs vertically on
            // rowCenter.
            canvas.drawText(items.get(index), centerX, rowCenter - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    /** The item index for a row position, wrapped when looping; -1 when there is none. */
    private int indexAt(int position) {
        int size = items.size();
        if (loop) {
            // The double modulo keeps negative positions in range: with 5 items, -1 gives 4 and 7
            // gives 2.
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // An empty wheel declines the touch, so the event can go to other views.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running settle, so the finger takes over from the current
                // position.
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second and read before the tracker is
                // recycled, because a recycled tracker must not be used.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling moves the target by 0.3 s of travel at that velocity: 2000 px/s adds 600
                // px, which is 15 rows of 40 px.
                if (Math.abs(velocity) > minFlingVelocity) {
                    settle(offset + velocity * 0.3f);
                } else {
                    settle(offset);
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves the wheel by dy pixels, turning whole rows into a change of the selected index. */
    private void scrollBy(float dy) {
        // Each time offset passes half a row, one row's worth moves into selected: with 40 px
        // rows, an offset of 30 becomes -10 and selected drops by one.
        offset += dy;
        while (offset > itemHeight / 2f) {
            // Without looping, the first item cannot go further down, so offset is capped at half
            // a row.
            if (!loop && selected == 0) {
                offset = Math.min(offset, itemHeight / 2f);
                break;
            }
            offset -= itemHeight;
            selected = indexAt(selected - 1);
        }
        while (offset < -itemHeight / 2f) {
            // Without looping, the last item cannot go further up, so offset is capped at minus
            // half a row.
            if (!loop && selected == items.size() - 1) {
                offset = Math.max(offset, -itemHeight / 2f);
                break;
            }
            offset += itemHeight;
            selected = indexAt(selected + 1);
        }
        invalidate();
    }

    /** Animates to the row nearest to the given target offset. */
    private void settle(float target) {
        // Rounds to a whole number of rows: with 40 px rows, a target of 55 ends at 40, one row
        // further.
        float end = Math.round(target / itemHeight) * itemHeight;
        animator = ValueAnimator.ofFloat(offset, end);
        // Duration is 150 ms plus 1 ms for every 2 px, capped at 600 ms; a 40 px move takes 170
        // ms.
        animator.setDuration(Math.min(600, 150 + (long) Math.abs(end - offset) / 2));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Only the change between updates goes to scrollBy, because scrollBy may already have
            // moved offset by whole rows; writing the animated value straight into offset would
            // undo those steps.
            private float last = offset;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollBy(value - last);
                last = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag stops a cancelled settle from
            // snapping to 0.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    // Lands exactly on a row, also when the wheel was held back at an end.
                    offset = 0;
                    invalidate();
                }
            }
        });
        animator.start();
    }
}
