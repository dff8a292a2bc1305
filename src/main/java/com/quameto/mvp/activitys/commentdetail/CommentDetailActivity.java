package com.quameto.mvp.activitys.commentdetail;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Comment thread of a community post (route "cmtcmt").
 */
public class CommentDetailActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_comment_detail;
    }
}
