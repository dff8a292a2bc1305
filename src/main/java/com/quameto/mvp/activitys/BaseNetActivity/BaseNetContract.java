package com.quameto.mvp.activitys.BaseNetActivity;

import android.view.View;

import com.quameto.mvp.BaseView;

public interface BaseNetContract {

    /**
     * Triggered again by a click on the error view, so it must replay the last request, not a
     * fixed one.
     */
    interface Presenter  {

        /**
         * requestData 其实就是更新数据可以实现的是重新执行一遍最近一次的逻辑
         */
        void requestData();
    }

    /**
     * BaseNetView implementations need an inner_data_container in getContainer(), because setState
     * toggles it.
     */
    interface View2 extends BaseView<Presenter> {

        /**
         * @return 返回展示的view
         */
        View getContainer();

        /**
         * @param state 0/1 显示加载中，2 显示内容，3/4 显示错误页
         */
        void setState(int state);

        /**
         * 在外部实现 状态机的时候当外部的状态发生切换需要设置拦截阻塞的时候
         * 需要调用这个功能，来阻塞下面的默认处理
         * @param value true 的状态如果子类外部有新的状态机就需要自己处理
         *              否则这个状态机将失效
         */
        void setInterceptDisplay(boolean value);

        View getRootView();
    }

}
