/*
 * Runs the settings screen and ShareHelper against StubServer, a registered store app and an
 * installed share app. The first test walks each settings row and follows the intents it starts.
 * The share tests drive ShareHelper, play the share app's part by delivering an activity result,
 * and watch LocalBroadcastManager for the result code the helper broadcasts. finishRequested scans
 * the recorded requests for a coin task completion. Each test starts from freshApp and leaves the
 * server's data reset.
 */
package com.quameto.settings;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.account.AccountSupport;
import com.quameto.common.FileUtils;
import com.quameto.common.ShareHelper;
import com.quameto.common.account.AccountManager;
import com.quameto.mvp.activitys.feedback.FeedBackActivity;
import com.quameto.ui.activitys.SetAboutUsActivity;
import com.quameto.ui.activitys.SetActivity;
import com.quameto.ui.activitys.SetVersionActivity;
import com.quameto.zgz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndShareTest {

    private Application app;

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountSupport.freshApp();
    }

    @After
    public void resetServer() {
        StubServer.data().reset();
    }

    @Test
    public void settingsRowsLogOutRateFeedBackAboutAndVersionNotes() throws Exception {
        AccountSupport.logIn("13800000001");
        // Registering a store activity for the market URI lets the rate row's intent resolve, so
        // the settings screen can start it.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "market.app";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();

        // The logout row is visible while logged in; after the tap the account is logged out, the
        // row hidden and a toast shown.
        View logout = settings.findViewById(R.id.rl_btn_qq_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.rl_good).performClick();
        // Only the URI data is compared, as the started intent's other fields are not fixed here.
        assertEquals(market.getData(), shadowOf(settings).getNextStartedActivity().getData());
        settings.findViewById(R.id.rl_feedbackonline).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.rl_about).performClick();
        // The about and version screens are built from the intents their rows start, so each gets
        // the extras its row put in.
        Activity about = Robolectric.buildActivity(SetAboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().length() > 0);

        settings.findViewById(R.id.rl_version).performClick();
        Activity notes = Robolectric.buildActivity(SetVersionActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView page = (WebView) notes.findViewById(R.id.webview);
        // The version notes are a page loaded from the app's assets under version.
        assertEquals("file:///android_asset/version/index.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(app.getAssets().list("version").length > 0);
        // The page's JavaScript object registered as stub is fetched and getVersion invoked
        // reflectively; it must return the installed versionName.
        Object bridge = shadowOf(page).getJavascriptInterface("stub");
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                bridge.getClass().getMethod("getVersion").invoke(bridge));
    }

    @Test
    public void aSharedAppRecordsTheCoinTaskAndASharedPassPageTellsTheListeners() throws Exception {
        AccountSupport.logIn("13800000001");
        // One unfinished daily task of type 106 is saved as tasklist_json, so a share has a coin
        // task to finish.
        FileUtils.saveString(app, "{\"dailytasklist\":[{\"typeid\":106,\"isfinish\":false}],\"newtasklist\":[]}", "tasklist_json");
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Installing a package with this name makes the share dialog's option able to start it.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        Activity screen = Robolectric.buildActivity(SetActivity.class).setup().get();

        ShareHelper.shareApp(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        // The share is started for a result, addressed to that package, with the app's page as the
        // url extra.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", ask.getPackage());
        assertEquals("https://api.app.example/d/appshow/239/", ask.getStringExtra("url"));
        // The WeChat app's part: the user sends the share.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        // Success needs both the toast and a coin/finishtask request for task 106; the request is
        // sent asynchronously, hence the polling.
        Await.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()) && finishRequested("106"));

        List<Integer> results = new ArrayList<Integer>();
        // The result code travels under the key held in this string resource; 99 as the default
        // tells a missing extra apart from a real code.
        String key = app.getString(R.string.baoguo_share_to_frient_group_intent);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra(key, 99));
            }
        }, new IntentFilter("com.quameto.action.notify.homeshare.share.result"));
        // With the last argument 1 the result is broadcast on the home-share action, and an OK
        // result from the share app is reported as 0.
        ShareHelper.shareWeixinWithResId(screen, "稳过", "https://example.org/pass", "保过", R.drawable.baoguo_share, 1);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Await.until(() -> results.size() == 1);
        assertEquals(Integer.valueOf(0), results.get(0));
    }

    @Test
    public void aShareWithoutThePlatformAppFailsAndTellsThePassScreens() throws Exception {
        // Nothing is installed for sharing in this test, so the share cannot start.
        Activity screen = Robolectric.buildActivity(SetActivity.class).setup().get();
        List<Integer> results = new ArrayList<Integer>();
        String key = app.getString(R.string.baoguo_share_to_frient_group_intent);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra(key, 99));
            }
        }, new IntentFilter("com.quameto.action.notify.baoguo.share.result"));
        // The circle share reports on the guarantee-share action: with no share app it broadcasts
        // -3 and shows a failure toast.
        ShareHelper.shareWeixinCircleWithResId(screen, "稳过", "https://example.org/pass", "保过", R.drawable.baoguo_share);
        Await.until(() -> results.size() == 1);
        assertEquals(Integer.valueOf(-3), results.get(0));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * True once any recorded request has path coin/finishtask and a taskid param equal to taskId;
     * params are compared as strings, so the id is passed as "106".
     */
    private static boolean finishRequested(String taskId) {
        for (Map<String, Object> request : StubServer.data().requests()) {
            if ("coin/finishtask".equals(request.get("path"))
                    && taskId.equals(((Map<?, ?>) request.get("params")).get("taskid"))) {
                return true;
            }
        }
        return false;
    }
}
