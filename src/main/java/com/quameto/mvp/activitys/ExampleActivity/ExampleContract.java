/*
 * Pairs an example presenter that starts a load with a view that receives the item list, a
 * last-page flag and a text summary.
 */
package com.quameto.mvp.activitys.ExampleActivity;

import com.quameto.bean.ExamAnalysisInfo;
import com.quameto.mvp.BaseView;

import java.util.List;

public interface ExampleContract {
    interface Presenter {
        void load();
    }

    interface View2 extends BaseView<Presenter> {
        void showData(List<ExamAnalysisInfo> list, boolean lastPage);
        void showContent(String content);
    }
}
