/*
 * Pairs a presenter that starts loading the auto-scrolling school list with a view that shows the
 * loaded list entries or hides itself.
 */
package com.quameto.mvp.activitys.home.apply;

import com.quameto.bean.school.AutoScrollSchoolItem;
import com.quameto.mvp.BaseView;

import java.util.List;

public interface AutoScrollContract {
    interface AutoScrollPresenter {
        void loadAutoScroll();
    }

    interface AutoScrollView extends BaseView<AutoScrollPresenter> {
        void showAutoScrollView(List<AutoScrollSchoolItem.ResultEntity.ListEntity> results);

        void hideAutoScrollView();
    }
}
