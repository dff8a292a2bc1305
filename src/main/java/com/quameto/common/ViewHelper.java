package com.quameto.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Loads a server-given page in the background of a screen: the page is opened in a web view that
 * is attached to the window but not shown, and removed again after the given time.
 */
public class ViewHelper {

    /** The page of the home screen's "adspread" config entry. */
    public static void showAdSpread(ViewGroup decorView, String url, long durationMillis) {
        loadHidden(decorView, url, durationMillis);
    }

    /** The used-car page fetched once a day by UsedCarUrlHelper. */
    public static void showUrl(ViewGroup decorView, String url, long durationMillis) {
        loadHidden(decorView, url, durationMillis);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void loadHidden(final ViewGroup decorView, String url, long durationMillis) {
        if (decorView == null || TextUtils.isEmpty(url) || !CommonUtils2.isHttpUrl(url)) {
            return;
        }
        final WebView webView = new WebView(decorView.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setVisibility(View.INVISIBLE);
        decorView.addView(webView, new FrameLayout.LayoutParams(1, 1));
        webView.loadUrl(url);
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(webView);
                webView.destroy();
            }
        }, durationMillis);
    }
}
