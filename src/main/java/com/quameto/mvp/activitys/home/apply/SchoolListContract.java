/*
 * Pairs a presenter that loads the school list with a view that shows an apply count, shows the
 * list, or hides itself.
 */
package com.quameto.mvp.activitys.home.apply;

import com.quameto.bean.school.SchoolItem;
import com.quameto.mvp.BaseView;

import java.util.List;

/**
 * 报名-学校列表
 *
 */
public interface SchoolListContract {

    interface SchoolListPresenter {

        void loadSchoolList();
    }

    interface SchoolListView extends BaseView<SchoolListPresenter> {

        void showApplyNum(String num);

        void showList(List<SchoolItem> list);

        void hideView();
    }
}
