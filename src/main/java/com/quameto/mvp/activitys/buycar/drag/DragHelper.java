/*
 * Tracks one vertical drag gesture for a container and reports it through DragCallback.
 * shouldIntercept uses DOWN and MOVE to decide whether a drag has started, handleTouchEvent then
 * passes move deltas and fling velocity to the callback, and UP or CANCEL ends the gesture through
 * resetState. In reverse mode, the default, only a vertically dominant upward move from a down
 * point at or below containerHeight starts a drag. Otherwise the callback must approve the down
 * event, and a downward move must exceed touch slop.
 */
package com.quameto.mvp.activitys.buycar.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Usage:为拖拽列表提供辅助方法
 */
public class DragHelper {

    /** 可反转, 默认为true **/
    private boolean isReverse = true;

    /** 是否从ACTION_DOWN开始跟踪触摸事件 */
    private boolean isTracking;

    /** 是否正在移动 */
    private boolean isDragging;

    /**
     * 表示ViewGroup的实际高度
     */
    private int containerHeight;

    /** 最小拖动距离 */
    private int touchSlop;

    /** 惯性滑动最小速度 */
    private int minFlingVelocity;

    /** 最大滑动速度 */
    private int maxFlingVelocity;

    /** 获取手势速度 */
    private VelocityTracker velocityTracker;

    private DragCallback callback;

    /** down 时的触摸点, 重置时清除 */
    private float downY, downX;

    /** 存放上一次Move事件的Y坐标 */
    private float lastY = -1;

    /**
     * Instances need a context and callback, because the slop and fling thresholds and the
     * callback are only set by the public constructor.
     */
    private DragHelper() {}

    public DragHelper(Context context, DragCallback callback) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.callback = callback;
    }

    /**
     * 拖拽处理逻辑: 垂直拖拽优先
     *
     * @param containerHeight 当前为实际拖拽的子View的高度之和,即当前ViewGroup的实际高度
     * @return 是否正在拖拽
     */
    public boolean shouldIntercept(MotionEvent ev, int containerHeight) {
        // Stored so handleTouchEvent can reuse the last height when it calls back into this
        // method.
        this.containerHeight = containerHeight;
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This parses as (check && !isReverse) || isReverse. The callback is always asked
                // first, but its answer only decides whether the down point is recorded when
                // reverse is off.
                if (callback.isViewBeingDragged(ev) && !isReverse || isReverse) {
                    if (isReverse) {
                        // In reverse mode, a down above containerHeight returns early without
                        // recording downY; with containerHeight 600, a touch at y=400 leaves downY
                        // at its reset value, so MOVE cannot start a drag.
                        if (y < containerHeight) {
                            return isDragging;
                        }
                    }
                    downX = x;
                    downY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(isDragging) callback.onMoveEnded(false, 0);
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                // downY <= 0 means no down point was recorded, and a drag that has already started
                // is not re-evaluated.
                if(downY <= 0 || isDragging) break;
                float yDiff = y - downY;
                float xDiff = x - downX;
                // In reverse mode, a down at y=800 and a move to 790 with an x change of 3 gives
                // yDiff -10, which is below 0 and larger than 3 in magnitude, so the drag starts;
                // without reverse, yDiff must be positive and above touchSlop.
                if ((!isReverse && yDiff > touchSlop || isReverse && yDiff < 0) && Math.abs(yDiff) > Math.abs(xDiff)) {
                    isDragging = true;
                    callback.onMoveStarted(y);
                }
                break;
        }
        return isDragging;
    }

    /**
     * @return 当前Touch事件是否被内部消费
     */
    public boolean handleTouchEvent(MotionEvent event) {

        // Until a drag starts, a tracked gesture is routed through shouldIntercept and consumed.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            isTracking = true;
        }

        if(isTracking){
            if(!isDragging){
                shouldIntercept(event, containerHeight);
                // Returning here keeps these events out of the velocity tracker.
                return true;
            }else if (lastY == -1) {
                // The first event after the drag starts sets lastY, so the next MOVE yields a real
                // dy.
                lastY = event.getY();
            }
        }

        // The tracker is obtained lazily and recycled in resetState.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getActionMasked();
        final int pointerCount = event.getPointerCount();
        switch (action) {
            // Compares the lifted finger's velocity with each remaining finger's velocity. A
            // negative dot product, such as (0,500)·(0,-300) = -150000, means opposing motion, so
            // the tracker is cleared.
            case MotionEvent.ACTION_POINTER_UP:
                //多点触控时的手势检测
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                final float vX = velocityTracker.getXVelocity(pointerId);
                final float vY = velocityTracker.getYVelocity(pointerId);
                for (int i = 0; i < pointerCount; i++) {
                    if (i == pointerIndex)
                        continue;

                    final int activePointerId = event.getPointerId(i);
                    final float vX2 = velocityTracker.getXVelocity(activePointerId);
                    final float vY2 = velocityTracker.getYVelocity(activePointerId);
                    if ((vX * vX2 + vY * vY2) < 0) {
                        velocityTracker.clear();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float currentY = event.getY();
                // Skipped when Y is unchanged, so onMove only receives real moves, with dy
                // measured from the previous event.
                if (isDragging && currentY != lastY) {
                    float dy = (lastY != -1) ? (currentY - lastY) : 0;
                    callback.onMove(currentY, dy);
                    lastY = currentY;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                boolean canFling = false;
                float velocity = 0;
                if (isDragging) {
                    // Velocity is in pixels per second, capped at maxFlingVelocity and read for
                    // the first pointer; a fling is reported only when its magnitude exceeds
                    // minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    velocity = velocityTracker.getYVelocity(event.getPointerId(0));
                    if (Math.abs(velocity) > minFlingVelocity) canFling = true;
                    callback.onMoveEnded(canFling, velocity);
                }
                resetState();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                if(isDragging) callback.onMoveEnded(false, 0);
                resetState();
                break;
            default:
                break;
        }
        // Every event is reported as consumed.
        return true;
    }

    /**
     * Setting downY to -1 makes the MOVE check in shouldIntercept treat the down point as absent
     * until the next recorded DOWN.
     */
    private void resetState() {
        isDragging = false;
        isTracking = false;
        lastY = -1;
        downY = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }

    /**
     * Returns -1 after a reset.
     */
    public float getDownY() {
        return downY;
    }

    public float getLastY() {
        return lastY;
    }

    /**
     * Receives the gesture stages in order: the down check, the start, each move, then one end
     * with fling data.
     */
    public interface DragCallback {
        boolean isViewBeingDragged(MotionEvent ev);

        void onMoveStarted(float y);

        void onMove(float y, float dy);

        void onMoveEnded(boolean canFling, float velocity);
    }
}
