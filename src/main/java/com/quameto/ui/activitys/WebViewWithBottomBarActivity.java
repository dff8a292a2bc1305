package com.quameto.ui.activitys;

/**
 * The web page screen with the bottom bar (the down-arrow back button), opened for links tapped
 * inside a full-screen web popup. Extras as for WebViewNormalActivity ("url", "title").
 */
public class WebViewWithBottomBarActivity extends WebViewNormalActivity {

    @Override
    protected void afterOnCreate() {
        getIntent().putExtra("show_bottom_bar", true);
        super.afterOnCreate();
    }
}
