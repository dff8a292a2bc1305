package com.quameto.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a server-given page over a screen: the page opens in a web view laid over the window with a
 * close button, and goes away when the user closes it or after the given time.
 */
public class ViewHelper {

    /** The page of the home screen's "adspread" config entry. */
    public static void showAdSpread(ViewGroup decorView, String url, long durationMillis) {
        showPage(decorView, url, durationMillis);
    }

    /** The used-car page fetched once a day by UsedCarUrlHelper. */
    public static void showUrl(ViewGroup decorView, String url, long durationMillis) {
        showPage(decorView, url, durationMillis);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void showPage(final ViewGroup decorView, String url, long durationMillis) {
        if (decorView == null || TextUtils.isEmpty(url) || !CommonUtils2.isHttpUrl(url)) {
            return;
        }
        final FrameLayout panel = new FrameLayout(decorView.getContext());
        final WebView webView = new WebView(decorView.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        panel.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(decorView.getContext());
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        panel.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (panel.getParent() != null) {
                    decorView.removeView(panel);
                    webView.destroy();
                }
            }
        };
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss.run();
            }
        });
        decorView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
        decorView.postDelayed(dismiss, durationMillis);
    }
}
