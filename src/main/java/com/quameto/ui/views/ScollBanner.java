package com.quameto.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.quameto.ui.views.autoscroll.AutoScrollViewPager;
import com.quameto.ui.views.galleryEffectsViewPager.adapter.RecyclingPagerAdapter;

/**
 * The banner strip of the list and tab pages. Its adapter repeats the banners (many virtual
 * pages over a few real ones); the strip starts in the middle of them, on the first banner, so it
 * can be swiped both ways, and scrolls on by itself between startScroll and stopScroll.
 */
public class ScollBanner extends AutoScrollViewPager {

    public ScollBanner(Context context) {
        super(context);
    }

    public ScollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        refresh();
    }

    /**
     * Re-reads the adapter after its banners changed and goes back to the first banner.
     */
    public void refresh() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        int realCount = adapter instanceof RecyclingPagerAdapter
                ? ((RecyclingPagerAdapter) adapter).getRealCount() : adapter.getCount();
        setLimitless(realCount);
        int count = adapter.getCount();
        if (realCount > 1 && count > realCount) {
            int middle = count / 2;
            setCurrentItem(middle - middle % realCount, false);
        } else {
            setCurrentItem(0, false);
        }
    }

    public void startScroll() {
        startAutoScroll();
    }

    public void stopScroll() {
        stopAutoScroll();
    }
}
