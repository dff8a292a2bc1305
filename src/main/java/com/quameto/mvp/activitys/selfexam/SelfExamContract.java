/*
 * Defines the direct-exam screen's contract: the view receives one page of articles plus a flag
 * saying whether more pages exist.
 */
package com.quameto.mvp.activitys.selfexam;

import com.quameto.bean.DriverNewsContent;
import com.quameto.mvp.BaseView;

import java.util.List;

public interface SelfExamContract {
    interface View2 extends BaseView<Presenter> {
        void onSucess(List<DriverNewsContent.ListEntity.ArticlesEntity> articles, boolean hasMore);
    }

    interface Presenter {

    }
}
