package com.quameto.mvp.activitys.examgroup;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Detail of a community post (routes "detail", "detailask"; also pushes).
 */
public class TopicDetailActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_topic_detail;
    }
}
