/*
 * Pairs an empty presenter type with a view that receives the mistake count.
 */
package com.quameto.mvp.activitys.home.exam.function;

import com.quameto.mvp.BaseView;

//以下为MVP模式的封装
public interface ExamFunctionContract {

    interface Presenter {

    }

    interface View extends BaseView<Presenter> {
        void showErrorCount(Integer count);
    }
}
