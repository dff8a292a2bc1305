/*
 * A FrameLayout that stacks a WebView it creates itself, a thin progress bar along the top and a
 * centered network-error view, and shows either the web content or the error view, switched by
 * checkNetwork. loadUrl and postUrl record the address in currentUrl and only start a load when
 * the view is marked local or a connectivity check passes; tapping the error view calls the retry
 * listener and loads currentUrl again. PageWebViewClient and ChromeClient drive the progress bar
 * from page start, progress and finish events, and pass page events to an optional
 * PageLoadListener, which gets the first say on link navigation. Hosts forward lifecycle through
 * pauseWeb and resumeWeb and end with destroyWebView.
 */
package com.quameto.ui.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.frame.lib.common.ui.DownloadLog;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.NetworkUtils;
import com.quameto.zgz.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * WebView
 */
public class CommonWebView extends FrameLayout {

    private WebView webView;

    private ProgressBar progressBar;

    private View errorView;

    /**
     * When true, loadUrl and postUrl skip checkNetwork, so local content loads without
     * connectivity and never brings up the error view; onPageStarted then also skips the progress
     * bar and the network check.
     */
    private boolean isLocal;

    private PageWebViewClient webClient;

    private ChromeClient chromeClient;

    private Context context;

    /**
     * Last address given to loadUrl or postUrl; the error view's retry passes it to loadUrl, so a
     * retried POST is sent again as a GET.
     */
    private String currentUrl;

    private RetryConnectionListener retryListener;

    private PageLoadListener pageLoadListener;

    private SimpleDraweeView errorImage;

    private DraweeController draweeController;


    /**
     * Gates whether the progress bar may appear while a page loads; initView sets it to true, so
     * the bar is on by default.
     */
    private boolean isShowLoading;

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context, attrs);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public CommonWebView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    /**
     * 创建WebView、进度条和网络错误页
     *
     * @param context
     */
    private void initView(Context context, AttributeSet attrs) {
        setIsShowLoading(true);
        webView = new WebView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progressbar_webview, null);
        // The height is 5 pixels, since LayoutParams sizes are in pixels, not dp.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        progressBar.setLayoutParams(lp);

        errorView = LayoutInflater.from(CommonWebView.this.context).inflate(R.layout.layout_net_error, null);
        LayoutParams errorViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorViewParams.gravity = Gravity.CENTER;
        errorView.setLayoutParams(errorViewParams);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                // loadUrl ignores a null or empty address, so if nothing was ever loaded the tap
                // only reaches the retry listener.
                loadUrl(currentUrl);
            }
        });

        errorImage = (SimpleDraweeView) errorView.findViewById(R.id.sdv_network_error);
        draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(CommonUtils2.buildResUri(context, R.drawable.load_error_gif))
                .build();
        errorImage.setController(draweeController);

        // Children draw in the order they are added, so the progress bar sits above both the page
        // and the error view.
        addView(webView);
        addView(errorView);
        addView(progressBar);

        progressBar.setVisibility(GONE);
        errorView.setVisibility(GONE);
        // Must run after webView exists, because it installs the clients and settings on that
        // instance.
        initWebSettings();
    }

    public void reload() {
        webView.reload();
    }

    public void goForward() {
        webView.goForward();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * A null or empty address is ignored and leaves currentUrl unchanged; otherwise the request
     * carries the per-URL headers built by CommonUtils2.getHeaderParams.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        this.currentUrl = url;
        if (isLocal || checkNetwork()) {
            DownloadLog.debug("url web " + url);
            webView.loadUrl(url, CommonUtils2.getHeaderParams(url));
        }
    }

    /**
     * 直接访问地址，不检查该地址是否有放请求参数
     *
     * @param url
     */
    public void loadUrlDirectly(String url) {
        // Unlike loadUrl, this neither updates currentUrl nor checks the network, and it sends no
        // extra headers.
        DownloadLog.debug("url web " + url);
        webView.loadUrl(url);
    }

    public void postUrl(String url, byte[] params) {
        if (TextUtils.isEmpty(url))
            return;
        this.currentUrl = url;
        if (isLocal || checkNetwork()) {
            DownloadLog.debug("url web " + url);
            webView.postUrl(url, params);
        }
    }

    /**
     * Returns true only when a history step was taken, so a caller handling the back key can fall
     * back to its own behaviour on false.
     */
    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }


    @SuppressLint("NewApi")
    private void initWebSettings() {
        chromeClient = new ChromeClient();
        webClient = new PageWebViewClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        // CookieSyncManager keeps WebView cookies synced to storage; startSync begins the periodic
        // sync.
        CookieSyncManager.createInstance(context); // 创建cookie同步管理
        CookieSyncManager.getInstance().startSync(); // 开启同步cookie

        webView.getSettings().setDomStorageEnabled(true);//启用DOM，使用localStorage必须得先启用DOM
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode, from API 21, lets an https page load some http sub-resources
            // instead of blocking them all.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setGeolocationEnabled(true);//启用地理定位
        webView.getSettings().setGeolocationDatabasePath(context.getFilesDir().getPath());//设置定位的数据库路径
        webView.getSettings().setAllowFileAccess(true);//允许WebView访问文件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);//使WebView支持插件
        webView.setHorizontalScrollBarEnabled(true);//滚动条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //设置WebView是否能访问ContentProvider控制数据
            webView.getSettings().setAllowContentAccess(true);
        }

        // Downloads are not handled in the WebView; the URL goes to another app through an
        // ACTION_VIEW intent, started only when canResolveIntentWithToast returns true.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (CommonUtils2.canResolveIntentWithToast(context, intent)) {
                    context.startActivity(intent);
                }
            }

        });
    }

    /**
     * WebView.onPause and onResume exist only from API 11, hence the version guard in this method
     * and in resumeWeb.
     */
    @TargetApi(11)
    public void pauseWeb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @TargetApi(11)
    public void resumeWeb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    /**
     * Has visible side effects as well as returning a result: offline it shows the error view,
     * hides the page and progress bar and shows a toast, then returns false; online it hides the
     * error view and shows the page, leaving the progress bar as it is.
     */
    private boolean checkNetwork() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorView.setVisibility(VISIBLE);
            webView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            TipUtils.showToastRes(context, R.string.check_net_connet);
            return false;
        }
        errorView.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        return true;
    }

    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm alg) {
        if (webView != null) {
            webView.getSettings().setLayoutAlgorithm(alg);
        }
    }

    public void loadDataWithBaseUrl(String baseUrl, String data,
                                    String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public void loadData(String data, String mimeType, String encode) {
        if (webView != null) {
            webView.loadData(data, mimeType, encode);
        }
    }

    public void setWebHorizontalScrollBarEnabled(boolean enable) {
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(enable);
        }
    }

    public void setWebVerticalScrollBarEnabled(boolean enable) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(enable);
        }
    }

    /**
     * The listener goes on the inner WebView rather than on this layout, so it sees the touches
     * that reach the page.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        if (webView != null) {
            webView.setOnTouchListener(l);
        }
    }

    private class PageWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never follows a link by itself: the listener may
         * handle it, tel: and sms: links go to another app, and anything else is loaded into the
         * same view without the extra headers loadUrl adds.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Plain http navigation is logged at warn level, every other scheme at debug level.
            if (url.startsWith("http://")) {
                DownloadLog.warn("http_url", "url:" + url);
            } else {
                DownloadLog.debug("http_url", "url:" + url);
            }
            if (pageLoadListener == null || !pageLoadListener.shouldOverrideUrlLoading(view, url)) {
                if (url.startsWith("tel:") || url.startsWith("sms:")) {
                    // Only sms: links are URL-decoded, so a body such as sms:123?body=hi%20there
                    // reaches the messaging app as hi there.
                    if (url.startsWith("sms:")) {
                        try {
                            url = URLDecoder.decode(url, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (CommonUtils2.canResolveIntentWithToast(context, intent)) {
                        context.startActivity(intent);
                    }
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        /**
         * For remote content the progress bar is shown if allowed and the network is checked
         * again, so losing connectivity between pages swaps in the error view.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!isLocal()) {
                if (isShowLoading) {
                    progressBar.setVisibility(VISIBLE);
                }
                checkNetwork();
            }
            if (pageLoadListener != null) {
                pageLoadListener.onPageStarted(view, url, favicon);
            }

            if (url.startsWith("http://")) {
                DownloadLog.warn("http_url", "url:" + url);
            } else {
                DownloadLog.debug("http_url", "url:" + url);
            }
        }

        /**
         * Hides the progress bar in both local and remote mode; onProgressChanged never hides it.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(GONE);
            if (pageLoadListener != null) {
                pageLoadListener.onPageFinished(view, url);
            }
        }

        /**
         * Only calls the default handling, so load errors do not show the error view; that view
         * depends only on checkNetwork.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书有误时取消加载
            handler.cancel();
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Only the app's own pages get the location; other origins are refused.
            callback.invoke(origin, CommonUtils2.isServerUrl(origin), false);
        }

        /**
         * The bar follows every progress step but is only shown below 100; at 40 it becomes
         * visible, and at 100 it keeps its visibility until onPageFinished hides it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (isShowLoading() && newProgress < 100) {
                progressBar.setVisibility(VISIBLE);
            }
        }

        /**
         * When the full-screen view is a FrameLayout whose focused child is a VideoView, the video
         * is detached from that frame and started; this class does not attach the custom view
         * anywhere.
         */
        @Override
        public void onShowCustomView(final View view,
                                     final CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (view instanceof FrameLayout) {
                FrameLayout frame = (FrameLayout) view;
                if (frame.getFocusedChild() instanceof VideoView) {
                    VideoView video = (VideoView) frame.getFocusedChild();
                    frame.removeView(video);
                    video.start();
                }
            }
        }

    }

    public boolean isLocal() {
        return isLocal;
    }


    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setOnRetryConnectionClickListener(RetryConnectionListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Called when the error view is tapped, before currentUrl is loaded again.
     */
    public interface RetryConnectionListener {
        void onRetry();
    }

    public void setOnPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Its shouldOverrideUrlLoading returns true when it has handled a link itself; false lets
     * PageWebViewClient apply its own tel, sms or same-view handling.
     */
    public interface PageLoadListener {

        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    /**
     * 是否需要显示loading框
     */
    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    //销毁webivew
    public void destroyWebView() {
        // The WebView is removed from its parent before destroy; the field still holds the
        // destroyed instance afterwards, so this must be the last call on the view.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

}
