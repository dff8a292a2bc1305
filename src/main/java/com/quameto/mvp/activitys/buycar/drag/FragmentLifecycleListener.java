/*
 * Lets a page's fragment register its DragChecker with its position when attached, and remove it
 * when detached.
 */
package com.quameto.mvp.activitys.buycar.drag;

/**
 * Usage:管理fragment的生命周期,提供如界面attach和detached时传递Drag接口的对象
 */
public interface FragmentLifecycleListener {
    void onFragmentAttached(DragChecker checker, int position);
    void onFragmentDetached(DragChecker checker, int position);
}
