package com.quameto.mvp.activitys.buycar.drag;

import android.view.MotionEvent;

/**
 * Usage:判断滑动归属
 */
public interface DragChecker {
    /**
     * 判断是否正在拖拽
     * @param event 触摸事件
     * @return true if is dragging, else false.
     */
    public boolean isViewBeingDragged(MotionEvent event);
}
