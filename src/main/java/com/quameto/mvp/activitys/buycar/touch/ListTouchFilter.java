/*
 * Decides whether a touch passes through an AbsListView. It does when the list has no adapter or
 * no items, or when the touch lands inside the list's on-screen bounds while the list is at its
 * top. A touch outside the list never passes.
 */
package com.quameto.mvp.activitys.buycar.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Usage:判断ListView是否滑动到顶部
 */
public class ListTouchFilter {

    /**
     * Reused buffers, so calls do not allocate.
     */
    private final int[] location = new int[2];

    private final Rect rect = new Rect();

    public boolean isTouchPassThrough(MotionEvent event, AbsListView view) {
        if(view.getAdapter() == null || view.getAdapter().isEmpty())
            return true;

        view.getLocationOnScreen(location);
        final int x = location[0];
        final int y = location[1];
        // The bounds are in screen coordinates so they compare directly with the event's raw
        // coordinates.
        rect.set(x, y, x + view.getWidth(), y + view.getHeight());
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        if (rect.contains(rawX, rawY)) {
            int offsetX = rawX - rect.left;
            int offsetY = rawY - rect.top;
            return isListAtTop(view, offsetX, offsetY);
        }
        return false;
    }

    /**
     * A list with zero items counts as being at the top.
     */
    public boolean isListAtTop(View view, float x, float y) {
        final AbsListView listView = (AbsListView) view;
        if (listView.getCount() == 0) {
            return true;
        }

        // At the top means position 0 is visible and its view has not scrolled above the top
        // padding; with padding 10, a child top of 10 passes and 4 fails.
        if (listView.getFirstVisiblePosition() == 0) {
            final View topChildView = listView.getChildAt(0);
            return topChildView != null && topChildView.getTop() >= listView.getPaddingTop();
        }
        return false;
    }


}
