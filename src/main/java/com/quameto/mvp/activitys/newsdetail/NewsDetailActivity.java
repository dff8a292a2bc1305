package com.quameto.mvp.activitys.newsdetail;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * One news article (route "news_detail"; also DriverExamNewsActivity, which passes the same
 * extras).
 */
public class NewsDetailActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_news_detail;
    }
}
