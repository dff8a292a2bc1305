/*
 * Shows a web page in a CommonWebView set up from Intent extras and links page JavaScript to
 * native features. afterOnCreate reads the extras, builds the title bar, loads the URL and
 * registers JsBridge under the name "stub". The page calls jsCallMethod with a payload that
 * JsBeanParser turns into a bean, and the bean's type picks one path: reload, action routing,
 * share and collect buttons, a login callback, or a clipboard copy. Share info from the page is
 * kept in mInfo, which then drives share(), the collect button and the footprint and collect file
 * writes. Back navigation walks the web history before the activity finishes.
 */
package com.quameto.ui.activitys;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.quameto.common.DensityUtils;
import com.frame.lib.common.ui.TipUtils;
import com.google.gson.Gson;
import com.quameto.App;
import com.quameto.BaseActivity;
import com.quameto.bean.Action;
import com.quameto.bean.JsBeanParser;
import com.quameto.bean.LocationJsonData;
import com.quameto.bean.PageReload;
import com.quameto.bean.WebClipboard;
import com.quameto.bean.collect.CollectDataReader;
import com.quameto.bean.collect.CollectDataWriter;
import com.quameto.bean.video.JsShareInfo;
import com.quameto.bean.video.WebToNativeShareInfo;
import com.quameto.db.helper.UserPrefs;
import com.quameto.common.FileDownUtils;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonConstants;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.common.LocalSharePage;
import com.quameto.common.NetworkUtils;
import com.quameto.common.ShareHelper;
import com.quameto.common.provider.TaskModelProvider;
import com.quameto.common.account.AccountManager;
import com.quameto.common.account.AccountManager.LoginListener;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.volley.VolleyUtil;
import com.quameto.ui.activitys.cargift.SignActivity;
import com.quameto.ui.views.CommonWebView;
import com.quameto.ui.views.widget.CollectView;
import com.quameto.zgz.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class WebViewNormalActivity extends BaseActivity implements LoginListener {
    String TAG = "WB";
    /**
     * Starts as the "url" extra and is replaced in onPageStarted whenever a new page begins, so
     * collect ids, footprints and the task check in later calls use the page being shown.
     */
    protected String url = "";
    /**
     * When this extra is empty, onPageFinished uses the page's own title instead; several exact
     * title comparisons in init_top_title and share() decide how the right button behaves.
     */
    protected String title = "";
    protected CommonWebView mCommonWebView;
    protected boolean isCollected;
    /**
     * isCollecting is true while a collect write is running, which blocks a second write. Both
     * writer callbacks reset it, but only for collect writes, not footprint writes.
     */
    protected boolean isCollecting;
    /**
     * Created lazily by initCollectBtn and added to the right container; it stays null until the
     * page sends share info with showShareButton 1 or 3.
     */
    protected CollectView mCollectView;
    boolean mIsLocal = false;
    /**
     * When true, finish() starts mClassOfCurrentActivity, or GuideActivity if none was recorded,
     * so closing this page returns to an app screen.
     */
    private boolean mIsLaunchMain;
    private boolean mIsFromPush;
    private boolean mShowClose;
    private boolean mFromCarGift;
    /**
     * Captured from App in checkFrom only when opened from a push; onPause writes it back to App.
     */
    private Class mClassOfCurrentActivity;
    Intent intent;
    /**
     * The handler uses the looper of the thread that constructs the activity, which is the main
     * thread, so bridge code on background threads posts its UI work here.
     */
    Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Share data sent by the page. It is null until a JsShareInfo arrives, and share() then falls
     * back to the LocalSharePage entries.
     */
    private JsShareInfo mInfo;
    /**
     * Holds the last WebToNativeShareInfo request so onLogin can still answer its callback after
     * the login screen returns.
     */
    private WebToNativeShareInfo webToNativeShareInfo;
    /**
     * Set by swipeBack for URLs containing "news/h5"; it enables extra statistics events in
     * share() and writeFile().
     */
    private boolean isNewsDetail;
    private Activity mCurrentActivity;

    @Override
    protected void afterOnCreate() {
        // The activity registers as a login listener here and is removed in onDestroy; onLogin
        // depends on this registration.
        AccountManager.getInstance(mContext).addListener(this);
        intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        boolean isShowBottomBar = intent.getBooleanExtra("show_bottom_bar", false);
        mIsLocal = intent.getBooleanExtra("is_local", false);
        mIsLaunchMain = intent.getBooleanExtra("is_launch_main", false);
        mShowClose = intent.getBooleanExtra("show_close", false);
        mFromCarGift = intent.getBooleanExtra("is_from_gift", false);
        carType = UserPrefs.getCarType(mContext);
        kemuType = UserPrefs.getDefaultKemuType(mContext);
        // url and title must be read before this point, because swipeBack, init_top_title,
        // initCommonWebView and the three check methods all branch on them.
        swipeBack();
        init_top_title();
        mCommonWebView = (CommonWebView) findViewById(R.id.common_web_view);
        initCommonWebView();

        // Bottom-bar mode swaps the back icon for a downward arrow and resizes it to 21 dp wide by
        // 12 dp high.
        if (isShowBottomBar) {
            ImageView back = (ImageView) findViewById(R.id.iv_btn_back);
            back.setImageResource(R.drawable.btn_back_down_selector);
            RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) back.getLayoutParams();
            backParam.height = DensityUtils.dpToPx(mContext, 12);
            backParam.width = DensityUtils.dpToPx(mContext, 21);
        }
        checkFrom();
        checkLoadUrl();
        completeTask();
    }

    protected void initCommonWebView() {

        // loadUrl() is a hook, so subclasses can change what the first load does while the
        // listener and bridge setup stay the same.
        mCommonWebView.setIsLocal(mIsLocal);
        loadUrl();
        // Page scripts reach the bridge as stub.jsCallMethod(data) and
        // stub.processDownloadApk(icon, apk).
        mCommonWebView.getWebView().addJavascriptInterface(new JsBridge(), "stub");

        mCommonWebView.setOnPageLoadListener(new CommonWebView.PageLoadListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                if (!TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(title) && title.equals("应用推荐")) {
                        handled = true;
                    } else if (url.startsWith("tel:") || url.startsWith("sms:")) {
                        if (url.startsWith("sms:")) {
                            try {
                                // Here url is the callback parameter, which shadows the field. An
                                // sms link such as "sms:123?body=a%20b" is decoded to
                                // "sms:123?body=a b" before it is parsed into the Intent.
                                url = URLDecoder.decode(url, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // If nothing resolves the intent, handled stays false and the web view
                        // attempts the load itself.
                        if (CommonUtils2.canResolveIntentWithToast(mContext, i)) {
                            mContext.startActivity(i);
                            handled = true;
                        }
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (CommonUtils2.isNotHttpUrl(url)
                                && CommonUtils2.canResolveIntent(getApplicationContext(), i)) {
                            startActivity(i);
                            handled = true;
                        }
                    }
                }
                return handled;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The field has to be qualified with the outer class because the url parameter
                // shadows it.
                WebViewNormalActivity.this.url = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A non-empty title extra always wins over the page's own title.
                if (TextUtils.isEmpty(title)) {
                    setTitle(view.getTitle());
                }
            }
        });
    }

    protected void loadUrl() {
        mCommonWebView.loadUrl(url);
    }

    private void swipeBack() {
        // News pages log two page-view events, allow swipe-back and hide the title text.
        if (!TextUtils.isEmpty(url) && url.contains("news/h5")) {
            isNewsDetail = true;
            StatisticsLogger.logEventByKey("Community_totalPV");
            StatisticsLogger.logEventByKey("Guide_totalPV");
            setSwipeBackEnable(true);
            getTitleTextView().setVisibility(View.GONE);
        }
    }

    /**
     * 下载apk文件
     */
    private boolean processApkUrl(String iconUrl, final String apkUrl) {
        // Returns true when it took the request, either by showing the no-network toast or by
        // queuing the download. It returns false only when apkUrl is empty.
        boolean handled = false;
        if (!TextUtils.isEmpty(apkUrl)) {
            // 检测网络
            if (!NetworkUtils.isNetworkConnected(this)) {
                TipUtils.showToast(mContext, "网络不通，无法下载，请检查您的网络");
                handled = true;
            } else {
                String fileName = "";
                try {
                    String[] iconUrlSplit = iconUrl.split("/");
                    Log.i("dev", "iconUrlSplit.length=" + iconUrlSplit.length);
                    fileName = iconUrlSplit[iconUrlSplit.length - 1];
                    Log.i("dev", "fileName=" + fileName);
                } catch (Exception e) {
                    Log.i("dev", "file name split exception=" + e.toString());
                }
                final String finalFileName = fileName;

                // 先下载图标，无论成功与否都开始下载apk
                ImageRequest request = new ImageRequest(iconUrl,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap arg0) {
                                Log.i("dev", "imageRequest onResponse begin");
                                FileUtils.saveBitmap(mContext, arg0, finalFileName);
                                FileDownUtils.getInstance().startDownload(mContext, apkUrl, finalFileName);
                            }
                        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        FileDownUtils.getInstance().startDownload(mContext, apkUrl, "");
                    }
                });
                // The request runs on the Volley queue, so handled becomes true before the icon or
                // the download finishes.
                VolleyUtil.getInstance(mContext).addToQueue(request);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 检测是否是从推送进来
     */
    private void checkFrom() {
        // When the page was opened from a push, the activity class App currently holds is saved so
        // onPause can restore it and finish() can relaunch it.
        mIsFromPush = getIntent().getBooleanExtra("is_from_push", false);
        if (mIsFromPush) {
            mClassOfCurrentActivity = App.getInstance().getActivityClass();
            writeToStatistical("Push_yunying",false);
        }
    }

    /**
     * 检测是否需要隐藏右侧的按钮
     */
    private void checkLoadUrl() {
        // Hides the right button for URLs that contain the BBS news-detail base URL built by
        // CommonUtils2.
        if (url != null && url.contains(CommonUtils2.getBbsBaseUrl("news/h5/detail", WebViewNormalActivity.this))) {
            hideRight();
        }
    }

    /**
     * 阅读全文完成任务接口
     */
    private void completeTask() {
        // Only URLs containing "/news/h5/detail/" report this task status.
        if (!TextUtils.isEmpty(url) && url.contains("/news/h5/detail/")) {
            TaskModelProvider.getService().setTaskStatus(110);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.webview;
    }

    @Override
    public void finish() {
        super.finish();
        // The custom exit animation is applied only to the non-local page titled with
        // best_answer_ba_title.
        if (getString(R.string.best_answer_ba_title).equals(title) && !mIsLocal) {
            overridePendingTransition(R.anim.fade_in, R.anim.out_to_buttom);
        }
        if (mIsLaunchMain) {
            // FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already on top of the task
            // instead of stacking a new copy.
            Intent intent = new Intent(this, mClassOfCurrentActivity == null ? GuideActivity.class : mClassOfCurrentActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    void init_top_title() {
        rlBtnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back first goes through the web history and finishes only when there is nothing
                // left. After a car-gift page goes back, the right container is reset to the close
                // button.
                if (!mCommonWebView.goBackIfPossible()) {
                    WebViewNormalActivity.this.finish();
                } else if (mFromCarGift) {
                    initRightContainer();
                }
            }
        });
        // The steps below run in order and later ones override earlier ones; for example, the
        // title "驾校一点通" hides the right button even after the close text was shown.
        if (mShowClose) {
            showRight();
            setRightText("关闭");
            setRightOnClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (!TextUtils.isEmpty(title)) {
            if (title.equals("驾校信息") || title.equals("教练信息") || title.equals("陪练信息")) {
                hideRight();
                rlBtnHome.setVisibility(View.VISIBLE);
            } else if (isShowRight()) {
                showRight();
                setRightText("关闭");
                rlBtnHome.setVisibility(View.GONE);
            }
            if (title.equals("驾校一点通")) {
                hideRight();
                rlBtnHome.setVisibility(View.GONE);
                rlBtnGood.setVisibility(View.VISIBLE);
            }

            if (mIsLocal) {
                // For local pages, the first LocalSharePage whose trimmed title equals the title
                // turns the right button into a share button.
                for (LocalSharePage ss : LocalSharePage.values()) {
                    if (ss.getTitle().trim().equals(title)) {
                        setRightImage(R.drawable.selector_car_model_share);
                        showRight();
                        setRightOnClick(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                share();
                            }
                        });
                        break;
                    }
                }
            }
            setTitle(title);
        }
    }

    /**
     * Hook that subclasses override to keep the right close text hidden.
     */
    protected boolean isShowRight() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue ;
        // The car-gift reset runs before the history check, even when the web view has no history.
        // The key is consumed when the web view went back; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mFromCarGift) {
                initRightContainer();
            }
            if(mCommonWebView.goBackIfPossible())
                retValue = true;
            else retValue = super.onKeyDown(keyCode, event);
        }else{
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restoring the saved class keeps App pointing at the screen that was current when the
        // push arrived.
        mCommonWebView.pauseWeb();
        if (mIsFromPush) {
            App.getInstance().setActivityClass(mClassOfCurrentActivity);
        }
    }

    @Override
    protected String getSubTitle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCommonWebView.resumeWeb();
    }

    /**
     * Empty hook, run only after a showShareButton value of 1 has set up sharing and collecting.
     */
    protected void jsShowShare() {

    }

    /**
     * The WebView calls JavascriptInterface methods on a background thread, not the UI thread, so
     * each view change here is posted through runOnUiThread or mHandler.
     */
    public class JsBridge {
        @JavascriptInterface
        public void jsCallMethod(final String data) {
            // Parsing runs on its own thread. The bean's runtime type picks the branch, and beans
            // of any other type are ignored.
            new Thread() {
                public void run() {
                    final Object obj = new JsBeanParser().parse(data);
                    if (obj instanceof PageReload) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reloads whatever URL the web view currently shows, which can
                                // differ from the field url if a later page has not yet started.
                                mCommonWebView.loadUrl(mCommonWebView.getWebView().getUrl());
                            }
                        });
                    } else if (obj instanceof Action) {
                        Action action = (Action) obj;
                        // clientlog is optional; when present, its page and action types are
                        // logged as a click before the action is routed.
                        if (action.clientlog != null) {
                            StatisticsLogger.logClickEvent(action.clientlog.getPagetype(), action.clientlog.getActiontype(), new String[0]);
                        }
                        ActionRouter.handleAction(WebViewNormalActivity.this, action);
                    } else if (obj instanceof JsShareInfo) {
                        // mInfo is assigned before the post, so share() and the collect code can
                        // read it once the posted block runs.
                        mInfo = (JsShareInfo) obj;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A value of 1 gives a share button, a collect button, a footprint
                                // write and the jsShowShare hook. A value of 2 gives only the
                                // share button. A value of 3 hides the right button and keeps
                                // collect plus footprint. Any other value changes nothing.
                                if (mInfo.showShareButton == 1) {
                                    setRightImage(R.drawable.selector_car_model_share);
                                    showRight();
                                    setRightOnClick(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            share();
                                        }
                                    });
                                    initCollectBtn();
                                    // A footprint entry keyed by the current url is written each
                                    // time the page sends share info with value 1 or 3.
                                    collectAndSavefoot(CommonConstants.mineFootKey);
                                    jsShowShare();
                                } else if(mInfo.showShareButton == 2) {
                                    setRightImage(R.drawable.selector_car_model_share);
                                    showRight();
                                    setRightOnClick(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            share();
                                        }
                                    });
                                } else if(mInfo.showShareButton == 3) {
                                    hideRight();
                                    initCollectBtn();
                                    collectAndSavefoot(CommonConstants.mineFootKey);
                                }
                            }
                        });
                    } else if (obj instanceof WebToNativeShareInfo) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                webToNativeShareInfo = (WebToNativeShareInfo) obj;
                                if ("share".equals(webToNativeShareInfo.type)) {
                                    //分享
                                    ShareHelper.showShareDialogWithCallback(WebViewNormalActivity.this,
                                            webToNativeShareInfo.data.title, webToNativeShareInfo.data.picurl,
                                            webToNativeShareInfo.data.content, webToNativeShareInfo.data.url,
                                            new ShareHelper.ShareCallback() {
                                                @Override
                                                public void onShared() {
                                                    if (!TextUtils.isEmpty(webToNativeShareInfo.callback)) {
                                                        // After a successful share the page's named callback
                                                        // runs with no arguments; a callback "done" becomes
                                                        // "javascript: done()".
                                                        String shareSuccessString = "javascript: " + webToNativeShareInfo.callback + "()";
                                                        mCommonWebView.loadUrlDirectly(shareSuccessString);
                                                    }
                                                }
                                            });
                                } else if ("isUserlogin".equals(webToNativeShareInfo.type)) {
                                    //判断是否登录
                                    // Only the app's own pages are told who is logged in.
                                    if (AccountManager.getInstance(mContext).isLoggedIn()
                                            && CommonUtils2.isServerUrl(mCommonWebView.getWebView().getUrl())) {
                                        // The login bean is serialized with Gson and passed as one
                                        // single-quoted string argument; logged-out users or other
                                        // hosts get "cb('')" for a callback named cb.
                                        String loginBeanJson = new Gson().toJson(CommonUtils2.getLoginBean());
                                        String isLoginString = "javascript: " + webToNativeShareInfo.callback + "('" + loginBeanJson + "')";
                                        mCommonWebView.loadUrlDirectly(isLoginString);
                                    } else {
                                        String isUnLoginString = "javascript: " + webToNativeShareInfo.callback + "('')";
                                        mCommonWebView.loadUrlDirectly(isUnLoginString);
                                    }
                                } else if ("userLogin".equals(webToNativeShareInfo.type)) {
                                    //登陆
                                    if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                                        AccountManager.getInstance(mContext).openLoginActivity();
                                    } else if (CommonUtils2.isServerUrl(mCommonWebView.getWebView().getUrl())) {
                                        String loginBeanJson = new Gson().toJson(CommonUtils2.getLoginBean());
                                        String isLoginString = "javascript: " + webToNativeShareInfo.callback + "('" + loginBeanJson + "')";
                                        mCommonWebView.loadUrlDirectly(isLoginString);
                                    }
                                } else if ("openSignRecord".equals(webToNativeShareInfo.type)) {
                                    //跳转签到记录页
                                    startActivity(new Intent(mContext, SignActivity.class));
                                }
                            }
                        });
                    } else if (obj instanceof WebClipboard) {
                        // Empty content is ignored. Both the clip label and the clip text are set
                        // to the content.
                        final String content = ((WebClipboard) obj).data.content;
                        if (!TextUtils.isEmpty(content)) {
                            StatisticsLogger.logObjectEvent(mContext, "VIP_coupon_zhongjiang_fuzhi", false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText(content, content));
                                    TipUtils.showToastRes(mContext, R.string.copy_success);
                                }
                            });
                        }
                    }

                }
            }.start();

        }

        /**
         * 下载apk文件
         */
        @JavascriptInterface
        public void processDownloadApk(final String iconUrl, final String apkUrl) {
            // Posted to the handler so the network check, toast and Volley request start on the UI
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    processApkUrl(iconUrl, apkUrl);
                }
            });
        }

    }

    protected void share() {
        // News pages log extra share statistics before the dialog opens.
        if (isNewsDetail) {
            StatisticsLogger.logEventByKey("Community_totalPV");
            StatisticsLogger.logEventByKey("Guide_DetailShare");
        }
        // Without page share info, the first LocalSharePage whose trimmed title matches supplies
        // the dialog text and its event key; if none matches, nothing happens.
        if (mInfo == null) {
            for (LocalSharePage ss : LocalSharePage.values()) {
                if (ss.getTitle().trim().equals(title)) {
                    ShareHelper.showShareDialog(WebViewNormalActivity.this, ss.getShareTitle().trim(), null, ss.getShareContent().trim(), ss.getShareUrl().trim());
                    StatisticsLogger.logObjectEvent(WebViewNormalActivity.this, ss.getEventKey(), false);
                    return;
                }
            }
        } else {
            ShareHelper.showShareDialog(WebViewNormalActivity.this, mInfo.data.title, mInfo.data.picurl,
                    mInfo.data.content, mInfo.data.url);
        }
    }

    /**
     * 初始化收藏按钮，并根据url查询收藏状态
     */
    private void initCollectBtn() {
        // Reuses the view when it is already attached. Otherwise it creates a view 35 dp wide and
        // appends it to ll_right_container. In both cases checkCollected then refreshes the icon.
        if (mCollectView != null && mCollectView.getParent() != null) {
            mCollectView.setVisibility(View.VISIBLE);
        } else {
            mCollectView = new CollectView(this);
            RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(CommonUtils2.dpToPx(this, 35), RelativeLayout.LayoutParams.MATCH_PARENT);
            mCollectView.setLayoutParams(ivParams);
            mCollectView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until the page has sent share info.
                    if (mInfo != null) {
                        collectAndSavefoot(CommonConstants.mineCollectKey);
                        mCollectView.animateClick();
                    }
                }
            });
            ViewGroup mContainer = (ViewGroup) findViewById(R.id.ll_right_container);
            mContainer.addView(mCollectView);
        }
        checkCollected();
    }

    private void initRightContainer() {
        // Runs only after a collect button exists: it hides the button and restores the "关闭" close
        // button.
        if(mCollectView != null) {
            mCollectView.setVisibility(View.GONE);
            setRightText("关闭");
            setRightOnClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * The TAG parameter shadows the field. Footprint writes always go ahead, while collect writes
     * are blocked by isCollecting, so a second tap shows "正在收藏". mInfo.id is set to the current
     * url so entries are keyed by page, which requires mInfo to be non-null.
     */
    private void collectAndSavefoot(String TAG) {
        if (CommonConstants.mineFootKey.equals(TAG)) {
            mInfo.id = url;
            writeFile(CommonConstants.mineFootKey);
        } else {
            if (!isCollecting) {
                isCollecting = true;
                mInfo.id = url;
                writeFile(CommonConstants.mineCollectKey);
            } else {
                TipUtils.showToast(this, "正在收藏");
            }
        }
    }

    /**
     * 将网页收藏写入文件
     */
    protected void writeFile(final String TAG) {
        // Statistics are logged only for collect writes on news pages.
        if (!CommonConstants.mineFootKey.equals(TAG)) {
            if (isNewsDetail) {
                StatisticsLogger.logEventByKey("Community_totalPV");
                StatisticsLogger.logEventByKey("Guide_totalPV");
                StatisticsLogger.logEventByKey("Guide_DetailCollect");
            }
        }
        // The writer gets the shared mInfo and the key. Footprint results are ignored, while
        // collect results update the icon and the toast.
        new Thread(new CollectDataWriter<JsShareInfo>(App.getInstance(), mInfo, TAG) {
            @Override
            protected void onDataProcessSuccess(boolean isCollect) {
                if (!CommonConstants.mineFootKey.equals(TAG)) {
                    // isCollect reports whether the entry existed before this write, and the write
                    // toggles it. With isCollect true, the page ends up uncollected, shows the
                    // plain icon and toasts "取消收藏成功".
                    isCollected = !isCollect;
                    mCollectView.setImageRes(isCollected ? R.drawable.shoucang2: R.drawable.shoucang);
                    TipUtils.showToast(WebViewNormalActivity.this, isCollect ? "取消收藏成功" : "收藏成功");
                    isCollecting = false;
                }
            }

            @Override
            protected void onDataProcessFailure() {
                if (!CommonConstants.mineFootKey.equals(TAG)) {
                    TipUtils.showToast(WebViewNormalActivity.this, "收藏失败");
                    isCollecting = false;
                }
            }
        }).start();
    }

    private void checkCollected() {
        // Reads the collect list on a new thread. A parse error or an empty list shows the
        // uncollected icon.
        CollectDataReader mReader = new CollectDataReader(App.getInstance()) {
            @Override
            protected void onDataParseError() {
                if (mCollectView != null) {
                    mCollectView.setImageRes(R.drawable.shoucang);
                }
            }

            @Override
            protected void onDataEmpty() {
                if (mCollectView != null) {
                    mCollectView.setImageRes(R.drawable.shoucang);
                }
            }

            @Override
            protected void onDataParseSuccess(ArrayList<LocationJsonData> data) {
                // Returns without touching the icon when there is no share info, no data or no id.
                if (mInfo == null || data == null || TextUtils.isEmpty(getCollectId()))
                    return;
                isCollected = false;
                String id = CommonUtils2.removeWhitespace(getCollectId());
                for (LocationJsonData locationJsonData : data) {
                    // Ids are compared with whitespace removed, and the type must equal
                    // getCollectName(), so an entry with the same url saved from another bean
                    // class does not count.
                    if (CommonUtils2.removeWhitespace(locationJsonData.getId()).equals(id)
                            && locationJsonData.getType().equals(getCollectName())) {
                        isCollected = true;
                        break;
                    }
                }
                if (mCollectView != null) {
                    mCollectView.setImageRes(isCollected ? R.drawable.shoucang2 :R.drawable.shoucang);
                }
            }
        };
        mReader.setTAG_TYPE(CommonConstants.mineCollectKey);
        new Thread(mReader).start();
    }

    protected String getCollectName() {
        // Uses mInfo's runtime class name as the entry type, so it needs mInfo to be non-null.
        return mInfo.getClass().getName();
    }

    protected String getCollectId() {
        // Hook for the lookup id. The base version returns the current url, which is the same
        // value collectAndSavefoot stores in mInfo.id.
        return url;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class tears down, and the login listener is
        // removed afterwards.
        if (mCommonWebView != null) {
            mCommonWebView.destroyWebView();
        }
        super.onDestroy();
        AccountManager.getInstance(mContext).removeListener(this);
    }

    @Override
    public void onLogin() {
        // Runs for any login while the activity is alive, but only after the page has sent a
        // request with a callback. It answers with the login JSON or an empty string, in the same
        // format as the isUserlogin branch.
        if (webToNativeShareInfo != null && !TextUtils.isEmpty(webToNativeShareInfo.callback)) {
            if (AccountManager.getInstance(mContext).isLoggedIn()) {
                String loginBeanJson = new Gson().toJson(CommonUtils2.getLoginBean());
                String isLoginString = "javascript: " + webToNativeShareInfo.callback + "('" + loginBeanJson + "')";
                mCommonWebView.loadUrlDirectly(isLoginString);
            } else {
                String isUnLoginString = "javascript: " + webToNativeShareInfo.callback + "('')";
                mCommonWebView.loadUrlDirectly(isUnLoginString);
            }
        }
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onTokenExpired() {
    }
}
