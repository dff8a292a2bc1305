/*
 * Draws one dot per distinct page and fills the dot for the pager's current item. setViewPager
 * registers this view as the pager's page-change listener, drops it from any earlier pager and
 * reads the starting item. onPageSelected reduces each new position modulo count. onMeasure sizes
 * the dot row from radius and gap, and onDraw centres it, drawing nothing for zero or one page.
 */
package com.quameto.ui.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one per real page, with the current page's dot filled. Works with
 * repeating adapters: the page shown is the pager's item modulo the count.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int count;
    private int current;
    private final float radius;
    private final float gap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    /**
     * Follows the pager, which shows count distinct pages.
     */
    public void setViewPager(ViewPager pager, int count) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        this.count = count;
        pager.addOnPageChangeListener(this);
        // Modulo maps a repeating adapter's item back to a real page; with a count of 0 the index
        // is set to 0 instead, since the modulo would divide by zero.
        current = count > 0 ? pager.getCurrentItem() % count : 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dot centres are gap apart, so the row spans count*2*radius plus (count-1) spaces of
        // gap-2*radius; at density 2 with 4 dots that is 48 + 3*4 = 60 px, before padding and the
        // extra 2 px.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * (gap - 2 * radius)) + getPaddingLeft() + getPaddingRight() + 2;
        // Height is one dot diameter plus gap plus vertical padding.
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + (int) gap;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * (gap - 2 * radius);
        // x is the first dot's centre: the row is centred in the view width and then shifted right
        // by radius, and each later dot sits gap further right.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The current dot is opaque white and the others are half-transparent white.
            paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(x + i * gap, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (count > 0) {
            current = position % count;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
