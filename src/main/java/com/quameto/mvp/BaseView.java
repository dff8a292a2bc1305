package com.quameto.mvp;

/**
 * Base interface that each View in MVP should implement.
 * MVP中各View的基类
 */

public interface BaseView<T> {
    /**
     * Binds presenter to a view.
     * 绑定presenter到View中
     * @param presenter the implementation of presenter that view should talk to.
     */
    void setPresenter(T presenter);
}
