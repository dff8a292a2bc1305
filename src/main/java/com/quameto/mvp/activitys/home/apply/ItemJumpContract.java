/*
 * Pairs a presenter that loads clickable items and reacts to a click by position with a view that
 * performs the resulting action.
 */
package com.quameto.mvp.activitys.home.apply;

import com.quameto.bean.Action;
import com.quameto.mvp.BaseView;

/**
 * 负责维护视图项目与激活动作之间的关系
 *
 */
public interface ItemJumpContract {

    /**
     * 负责激活动作
     */
    interface ItemJumpPresenter {

        void loadItems();

        void onClick(int pos);
    }

    interface JumpView extends BaseView<ItemJumpPresenter> {
        void onJump(Action action);
    }

}
