package com.quameto.ui.views.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * A banner pager that moves to the next page on its own. Its adapters repeat their pages many
 * times (the current item starts in the middle), so "next" never runs out; setLimitless gives the
 * real page count, and with one page or none it stays still. A touch pauses the scrolling until
 * the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int DEFAULT_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = DEFAULT_INTERVAL;
    private int realCount = 0;
    private boolean autoScroll = false;
    private SpeedScroller scroller;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            if (realCount > 1 && getAdapter() != null && getAdapter().getCount() > getCurrentItem() + 1) {
                if (scroller != null) scroller.setDurationScale(3);
                setCurrentItem(getCurrentItem() + 1, true);
                if (scroller != null) scroller.setDurationScale(1);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new SpeedScroller(context, new DecelerateInterpolator());
            field.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    /**
     * The number of distinct pages the repeating adapter shows.
     */
    public void setLimitless(int realCount) {
        this.realCount = realCount;
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    /**
     * Starts scrolling; the first move comes after delay ms.
     */
    public void startAutoScroll(int delay) {
        autoScroll = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, delay);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(next);
                handler.postDelayed(next, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
