/*
 * Tests `WebViewNormalActivity`, the in-app web page screen, mostly by calling the JavaScript
 * bridge it registers on its `WebView` under the name "stub" directly from Java. Each test opens
 * its page through `WebNavigator.openWebPage` from a bare activity. It replays the started intent
 * and checks that the page's URL was loaded before going further. The cases cover share and
 * collect buttons, footprint and collect lists stored through `FileUtils`, bridge commands (login
 * state, clipboard, loadpage), how pages of other origins are treated, an APK download ending in a
 * notification, and which links the `WebViewClient` follows.
 */
package com.quameto.media;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.quameto.Await;
import com.quameto.account.AccountSupport;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.LocationJsonData;
import com.quameto.bean.video.JsShareInfo;
import com.quameto.common.CommonConstants;
import com.quameto.common.FileUtils;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.ui.views.CommonWebView;
import com.quameto.ui.views.widget.CollectView;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * An article page on the local server; its URL is the key looked for in the footprint and
     * collect lists.
     */
    private static final String ARTICLE = "http://localhost:18080/bbs/news/h5/detail/205/880013";
    private static final String PAGE = "http://localhost:18080/static/page.html";
    private static final String SHARE = "http://localhost:18080/static/share.html";

    private Application app;

    /**
     * Runs before every test: starts the server, takes the test's `Application` and resets account
     * state through `AccountSupport`.
     */
    @Before
    public void standIn() {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        AccountSupport.freshApp();
    }

    @Test
    public void aPageOfferingShareAndCollectGetsBothButtonsLeavesAFootprintAndCanBeCollected() throws Exception {
        final WebViewNormalActivity web = open("倒车入库看点技巧", ARTICLE);
        // A "showShareButton" of 1 with share data is the message that makes the page show the
        // share button and the collect button.
        bridge(web).jsCallMethod("{\"showShareButton\":1,\"data\":{\"title\":\"倒车入库看点技巧\","
                + "\"content\":\"倒车入库看点技巧\",\"url\":\"" + ARTICLE + "\",\"articleType\":1}}");
        // The button is awaited rather than asserted because the bridge call returns before the
        // title bar changes.
        Await.until(() -> collectButton(web) != null && web.getBtnRight().isShown());
        // Opening the article also records it in the footprint list, stored as a string under
        // `mineFootKey`.
        Await.until(() -> FileUtils.readString(app, CommonConstants.mineFootKey).contains(ARTICLE));

        collectButton(web).performClick();
        Await.until(() -> FileUtils.readString(app, CommonConstants.mineCollectKey).contains(ARTICLE));
        // The toast is read only after the collect list holds the URL, so by then the collect has
        // finished.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullFootprintListDropsItsOldestPageToKeepTheNewOne() throws Exception {
        // Seeds 49 footprints, ids 870001 to 870049, in the same `LocationJsonData` shape the app
        // stores.
        List<LocationJsonData> seen = new ArrayList<>();
        for (int i = 1; i <= 49; i++) {
            JsShareInfo page = new JsShareInfo();
            page.id = "http://localhost:18080/bbs/news/h5/detail/205/" + (870000 + i);
            seen.add(new LocationJsonData(page.id, JsShareInfo.class.getName(), new Gson().toJson(page)));
        }
        FileUtils.saveString(app, new Gson().toJson(seen), CommonConstants.mineFootKey);

        // Opening one more page should keep the list at 49 entries. With 870001 dropped, 870002
        // becomes index 0 and the new ARTICLE is appended at index 48.
        WebViewNormalActivity web = open("倒车入库看点技巧", ARTICLE);
        bridge(web).jsCallMethod("{\"showShareButton\":1,\"data\":{\"title\":\"倒车入库看点技巧\",\"url\":\"" + ARTICLE + "\"}}");
        Await.until(() -> FileUtils.readString(app, CommonConstants.mineFootKey).contains(ARTICLE));
        LocationJsonData[] kept = new Gson().fromJson(FileUtils.readString(app, CommonConstants.mineFootKey), LocationJsonData[].class);
        assertEquals(49, kept.length);
        assertEquals("http://localhost:18080/bbs/news/h5/detail/205/870002", kept[0].getId());
        assertEquals(ARTICLE, kept[48].getId());
    }

    @Test
    public void theBridgeAnswersWhetherTheUserIsLoggedInCopiesTextAndOpensActions() throws Exception {
        final WebViewNormalActivity web = open("活动", PAGE);
        final WebView page = page(web);
        // No user is logged in, so the bridge answers by loading a "javascript:" URL that calls
        // the page's callback with an empty string.
        bridge(web).jsCallMethod("{\"type\":\"isUserlogin\",\"callback\":\"onLogin\"}");
        Await.until(() -> "javascript: onLogin('')".equals(shadowOf(page).getLastLoadedUrl()));

        bridge(web).jsCallMethod("{\"type\":\"clipboard\",\"data\":{\"content\":\"VIP2016\"}}");
        final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Awaited because the clipboard is written after the bridge call returns.
        Await.until(() -> clipboard.hasPrimaryClip());
        assertEquals("VIP2016", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A message with "actiontype" loadpage is routed the way `ActionRouter` routes actions, so
        // url "201" opens the news channel screen.
        bridge(web).jsCallMethod("{\"actiontype\":\"loadpage\",\"pagetype\":\"h5_convert_native\",\"url\":\"201\"}");
        // `peekNextStartedActivity` checks without consuming the intent, so the assert below can
        // still take it.
        Await.until(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(DriverExamNewsActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheAppsOwnPagesLearnWhoIsLoggedInAndWhereTheDeviceIs() throws Exception {
        AccountSupport.logIn("13800000001");
        WebViewNormalActivity ownPage = open("活动", PAGE);
        final WebView own = page(ownPage);
        bridge(ownPage).jsCallMethod("{\"type\":\"isUserlogin\",\"callback\":\"onLogin\"}");
        // On the page served from localhost:18080, a logged-in user is reported as JSON beginning
        // with "userid".
        Await.until(() -> shadowOf(own).getLastLoadedUrl().startsWith("javascript: onLogin('{\"userid\""));
        // The same request from a page on another host gets the empty answer, as if nobody were
        // logged in.
        WebViewNormalActivity otherPage = open("活动", "https://pages.example.org/page.html");
        final WebView other = page(otherPage);
        bridge(otherPage).jsCallMethod("{\"type\":\"isUserlogin\",\"callback\":\"onLogin\"}");
        Await.until(() -> "javascript: onLogin('')".equals(shadowOf(other).getLastLoadedUrl()));

        final Map<String, Boolean> granted = new HashMap<String, Boolean>();
        // Records each origin's allow flag, so the geolocation decision for both pages can be
        // compared below.
        GeolocationPermissions.Callback answer = (origin, allow, retain) -> granted.put(origin, allow);
        shadowOf(own).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost:18080/", answer);
        shadowOf(other).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://pages.example.org/", answer);
        assertEquals(Boolean.TRUE, granted.get("http://localhost:18080/"));
        assertEquals(Boolean.FALSE, granted.get("https://pages.example.org/"));
    }

    @Test
    public void aPageAskingForAnApkDownloadsItWithANotification() throws Exception {
        // The bridge's download needs the bound `DownloadService`; the helper makes binding reach
        // a created service.
        MediaTestSupport.bindDownloadService(app);
        WebViewNormalActivity web = open("应用下载", PAGE);
        bridge(web).processDownloadApk("http://localhost:18080/static/tool_logo.png",
                "http://localhost:18080/static/zgz-1.0.0.apk");
        // The icon is fetched first; then the app asks before downloading on the mobile network.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        MediaTestSupport.confirmMobileDownload();

        // The APK is saved under the app's external "video" files directory, named after the last
        // segment of its URL.
        final File apk = new File(app.getExternalFilesDir("video"), "zgz-1.0.0.apk");
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Finished means the file exists and exactly one notification shows the system's
        // download-done icon.
        Await.until(() -> apk.exists() && done(shadowOf(notifications).getAllNotifications()));
        // The saved file must match byte for byte what the server serves at that path.
        assertArrayEquals(MediaTestSupport.served("static/zgz-1.0.0.apk"), Files.readAllBytes(apk.toPath()));
        // Tapping the notification hands the installer a Uri it may read, not a file Uri.
        Intent install = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void phoneLinksOpenTheDialerWebLinksStayInThePageAndTheAppRecommendationPageFollowsNone() {
        // A resolver entry for "tel:" intents lets the app find an activity for phone links.
        Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:4008001234"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        WebViewNormalActivity web = open("活动", PAGE);
        WebView page = page(web);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008001234");
        // A "tel:" link leaves the page and starts an intent carrying the same tel: Uri.
        assertEquals(dial.getData(), shadowOf(web).getNextStartedActivity().getData());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, SHARE);
        // An http link is loaded in the same `WebView` rather than handed to another app.
        assertEquals(SHARE, shadowOf(page).getLastLoadedUrl());

        // A page opened with the title 应用推荐 follows no link, so its last loaded URL stays PAGE.
        WebViewNormalActivity apps = open("应用推荐", PAGE);
        shadowOf(page(apps)).getWebViewClient().shouldOverrideUrlLoading(page(apps), SHARE);
        assertEquals(PAGE, shadowOf(page(apps)).getLastLoadedUrl());
    }

    /**
     * Asserting the loaded URL here makes every test first confirm that the intent carried its url
     * through to the `WebView`.
     */
    private WebViewNormalActivity open(String title, String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebNavigator.openWebPage(from, title, url);
        WebViewNormalActivity web = Robolectric.buildActivity(WebViewNormalActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf(page(web)).getLastLoadedUrl());
        return web;
    }

    private static WebView page(WebViewNormalActivity web) {
        return ((CommonWebView) web.findViewById(R.id.common_web_view)).getWebView();
    }

    /**
     * The bridge object is read back from the shadow under the interface name "stub" it was added
     * with.
     */
    private static WebViewNormalActivity.JsBridge bridge(WebViewNormalActivity web) {
        return (WebViewNormalActivity.JsBridge) shadowOf(page(web)).getJavascriptInterface("stub");
    }

    /**
     * Returns the first `CollectView` in the right-hand title container that is shown, or null
     * while none is.
     */
    private static View collectButton(WebViewNormalActivity web) {
        ViewGroup right = web.findViewById(R.id.ll_right_container);
        for (int i = 0; i < right.getChildCount(); i++) {
            if (right.getChildAt(i) instanceof CollectView && right.getChildAt(i).isShown()) {
                return right.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean done(List<Notification> shown) {
        return shown.size() == 1 && shown.get(0).icon == android.R.drawable.stat_sys_download_done;
    }
}
