/*
 * Pairs the video page's view, which redraws from an item list and a stats-only flag, with an
 * empty presenter type.
 */
package com.quameto.mvp.activitys.home.exam.video;

import com.quameto.bean.video.HomeVideoItem;

import java.util.List;

public class VideoContract {
    interface View extends com.quameto.mvp.BaseView<Presenter> {
        void refreshUi(List<HomeVideoItem> homeVideoItems, boolean onlyStats);
    }

    interface Presenter {

    }
}
