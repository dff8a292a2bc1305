/*
 * Keeps a row of dot ImageViews in step with the page shown by an AutoScrollViewPager, and passes
 * auto-scroll start and stop calls through to it. The constructor registers a page-change
 * listener, and setupDots then builds the dots. After that, each page selection disables the
 * previous dot and enables the dot at the page index modulo the dot count. The listener and
 * setupDots share state through the dots list and currentIndex.
 */
package com.quameto.ui.views.autoscroll;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.frame.lib.common.ui.AppVersionHelper;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollIndicator {
    private AutoScrollViewPager viewPager;
    private List<ImageView> dots = new ArrayList<>();
    private int currentIndex = 0;

    public AutoScrollIndicator(AutoScrollViewPager parent) {
        viewPager = parent;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                int count = dots.size();
                // Until setupDots adds dots, selections are ignored; this also avoids a modulo by
                // zero below.
                if (count == 0) {
                    return;
                }
                dots.get(currentIndex).setEnabled(false);
                // Maps any pager position onto a dot. For example, with 4 dots, page 9 lights dot
                // 1.
                currentIndex = index % count;
                dots.get(currentIndex).setEnabled(true);
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void setupDots(Context context, int len, @DrawableRes int dotRes, LinearLayout dotContainer) {
        if (null != dotContainer) {
            // Clearing only happens when a container is given, so calling setupDots again rebuilds
            // the row rather than appending to it.
            dots.clear();
            dotContainer.removeAllViews();
        }

        int dotMargin = AppVersionHelper.dp2px(context, 4);
        for (int i = 0; i < len; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dotMargin, 0, 0, 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(dotRes);
            // The enabled state marks the current dot, so every dot starts disabled and only the
            // current one is enabled below.
            dot.setEnabled(false);
            dotContainer.addView(dot);
            dots.add(dot);
        }
        viewPager.setLimitless(len);
        // 当前显示的项
        if (len > 0) {
            // The first lit dot matches the pager's current item, mapped with the same modulo as
            // the listener.
            currentIndex = viewPager.getCurrentItem() % len;
            dots.get(currentIndex).setEnabled(true);
        }
    }

    public void startAutoScroll() {
        viewPager.startAutoScroll();
    }
    
    public void startAutoScrollDelayed(int millseconds) {
        viewPager.startAutoScroll(millseconds);
    }
    
    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }

}
