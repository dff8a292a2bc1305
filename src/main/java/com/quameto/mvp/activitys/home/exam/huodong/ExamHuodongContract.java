/*
 * Pairs an empty presenter type with a view that receives the activity list result.
 */
package com.quameto.mvp.activitys.home.exam.huodong;

import com.quameto.bean.GetHuodongList;
import com.quameto.mvp.BaseView;

//以下为MVP模式的封装
public interface ExamHuodongContract {

    interface Presenter {

    }

    interface View extends BaseView<Presenter> {
        void showContent(GetHuodongList result);
    }
}
