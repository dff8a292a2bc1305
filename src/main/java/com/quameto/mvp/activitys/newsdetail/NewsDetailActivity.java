package com.quameto.mvp.activitys.newsdetail;

import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.zgz.R;

/**
 * One news article (route "news_detail"; also DriverExamNewsActivity, which passes the same
 * extras): the article's page ("url") in the web screen, with its JS bridge, share and collect.
 */
public class NewsDetailActivity extends WebViewNormalActivity {

    @Override
    protected String getSubTitle() {
        return getString(R.string.route_title_news_detail);
    }
}
