/*
 * Shows a bundled HTML page about the app version in a WebView and lets the page's JavaScript read
 * the installed version name through an object registered as "stub".
 */
package com.quameto.ui.activitys;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.BaseActivity;
import com.quameto.zgz.R;

public class SetVersionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String getSubTitle() {
        return "版本介绍";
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
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the interface as stub.getVersion().
        webView.addJavascriptInterface(new VersionJsInterface(), "stub");
        webView.loadUrl("file:///android_asset/version/index.html");
    }

    public class VersionJsInterface {
        /**
         * Only methods annotated with JavascriptInterface can be called from the page; this one
         * returns AppVersionHelper's version name for mContext.
         */
        @JavascriptInterface
        public String getVersion() {
            return AppVersionHelper.getVersionName(mContext);
        } 
   }
    
}
