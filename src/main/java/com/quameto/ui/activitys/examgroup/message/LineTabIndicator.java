/*
 * Draws a row of equal-width tab titles for a ViewPager's pages, with a bar under the selected
 * one, and turns the pager when a title is tapped. setViewPager must be called once the pager has
 * its adapter. It builds one TextView per page and registers this view as the pager's page-change
 * listener. Scroll callbacks move the bar through mSelected and mOffset, which onDraw reads, and a
 * settled selection also recolours the titles.
 */
package com.quameto.ui.activitys.examgroup.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs over a ViewPager: one equal-width title per page (the adapter's page titles) with a line
 * under the selected one. Tapping a title turns to its page.
 */
public class LineTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.parseColor("#00C356");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    /**
     * Paints the bar; its colour is set once in the constructor.
     */
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private ViewPager mViewPager;
    private int mSelected;
    private float mOffset;

    public LineTabIndicator(Context context) {
        this(context, null);
    }

    public LineTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default, so without this the bar would never be drawn.
        setWillNotDraw(false);
        // Two density-independent pixels, truncated to an int: density 3 gives 6 px and density
        // 1.5 gives 3 px.
        mLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Drops the tabs of an earlier call so that repeated calls don't stack titles.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter no tabs are built, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row's width evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reads the pager's current page, so a page set before this call shows as selected from
        // the start.
        mSelected = viewPager.getCurrentItem();
        mOffset = 0;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mSelected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / getChildCount();
        // The bar slides with the scroll: a width of 900 with 3 tabs gives tabWidth 300, and page
        // 1 at offset 0.5 puts the bar from 450 to 750.
        float left = (mSelected + mOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth, getHeight(), mLinePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the bar moves during a drag; the title colours wait for onPageSelected.
        mSelected = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        mOffset = 0;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
