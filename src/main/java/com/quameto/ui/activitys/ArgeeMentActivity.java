/*
 * Shows the user service agreement by loading a bundled HTML asset into a WebView with JavaScript
 * enabled.
 */
package com.quameto.ui.activitys;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.quameto.BaseActivity;
import com.quameto.zgz.R;

/**
 * 用户服务协议
 * 
 *
 */
public class ArgeeMentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String getSubTitle() {
        return "用户服务协议";
    }

    @Override
    protected void afterOnCreate() {
        init();
    }

    @Override
    protected int getContentResId() {
        return R.layout.setting_version;
    }

    @SuppressLint("SetJavaScriptEnabled")
    void init() {
        WebView mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page is read from the app's assets folder, so it is available without network
        // access.
        mWebView.loadUrl("file:///android_asset/login/index.html");
    }

}
