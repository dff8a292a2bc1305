/*
 * Tests push handling from receipt to the screen a tap opens. Paths through the Xiaomi receiver,
 * `PushHelper`, `GeTuiReciver` and the app's "com.quameto.PUSH_MESSAGE" broadcast are covered.
 * State carries between calls: `PushHelper.instance` is a static singleton reset before each test,
 * and "firstInstalledTime" in the user_info preferences decides whether anything is shown at all.
 * Most tests mark the process as cached, post a push, and then send or replay the notification's
 * content intent. Each started screen is popped from the app's shadow in order, so an intent left
 * unpopped would be read by the next `nextStarted` call.
 */
package com.quameto.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quameto.Await;
import com.quameto.common.PushHelper;
import com.quameto.bean.push.PushBean;
import com.quameto.receiver.GeTuiReciver;
import com.quameto.receiver.XiaomiPushMessageReceiver;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.NewCarActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.ui.activitys.examgroup.message.MessageActivity;
import com.quameto.ui.activitys.vip.VIPNotOpenActivity;
import com.quameto.mvp.activitys.examgroup.GroupDetailActivity;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.db.helper.UserPrefs;
import com.quameto.account.AccountSupport;
import com.quameto.ui.views.CommonWebView;
import com.quameto.zgz.R;

import cn.com.talrevex.credits.CreditActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountSupport.freshApp();
        notifications = app.getSystemService(NotificationManager.class);
        // Clearing the singleton gives each test a fresh `PushHelper`, so a flag such as
        // main-launched cannot leak between tests.
        PushHelper.instance = null;
        // Installed one day ago is the default under which notifications are shown;
        // `nothingIsShownOnTheInstallDay` moves it to 0.
        installedDaysAgo(1);
    }

    @Test
    public void xiaomiSetsTheAliasAndTurnsMessagesIntoNotificationsOrScreens() throws Exception {
        XiaomiPushMessageReceiver receiver = new XiaomiPushMessageReceiver();
        ArrayList<String> none = new ArrayList<String>();
        // A successful "register" result (result code 0) makes the receiver broadcast a
        // "set-alias" command whose first argument is the device IMEI.
        receiver.onReceive(app, new Intent("com.xiaomi.mipush.sdk.COMMAND_RESULT").putExtra("command", "register")
                .putStringArrayListExtra("arguments", none).putExtra("result_code", 0L));
        Intent alias = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("set-alias", alias.getStringExtra("command"));
        assertEquals(com.frame.lib.common.ui.AppVersionHelper.getImei(app), alias.getStringArrayListExtra("arguments").get(0));

        // With pass_through 1 the message becomes a notification whose id is the payload's "n", 7
        // here, and type "M$2" opens `MessageActivity`.
        receiver.onReceive(app, message("{n:'7',type:'3',content:{'1':'M$2','2':'n','3':'回复'}}", 1));
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals(MessageActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // With pass_through 0 the receiver starts the screen at once, with no notification; "D$55"
        // opens `TopicDetailActivity`.
        receiver.onReceive(app, message("{n:'8',type:'3',content:{'1':'D$55','2':'n','3':'帖子'}}", 0));
        assertEquals(TopicDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPushTappedOnAColdStartGoesThroughGuideToTheHomeTab() throws Exception {
        inBackground();
        // A "TB$2" push notifies, and its tap is a broadcast to `GeTuiReciver` rather than a
        // direct activity start.
        PushHelper.getInstance().onPush(app, push("TB$2", "n", ""));
        assertEquals(1, shadowOf(notifications).size());
        PendingIntent tap = shadowOf(notifications).getAllNotifications().get(0).contentIntent;
        Intent sent = shadowOf(tap).getSavedIntent();
        assertEquals(GeTuiReciver.class.getName(), sent.getComponent().getClassName());
        new GeTuiReciver().onReceive(app, sent);
        Intent home = nextStarted();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());

        // A new singleton handles the second push, with none of the state the first tap left
        // behind.
        PushHelper.instance = null;
        // The first notification is tapped: it goes (its id is the second it came in, and may differ).
        notifications.cancelAll();
        PushHelper.getInstance().onPush(app, push("M$1", "n", ""));
        new GeTuiReciver().onReceive(app, shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
        Intent cold = nextStarted();
        // For "M$1" after the reset, the tap starts `GuideActivity` first.
        assertEquals(GuideActivity.class.getName(), cold.getComponent().getClassName());
        // With a car type set, `GuideActivity` forwards straight to `NewHomeActivity` and passes
        // the push content on as "push_content".
        UserPrefs.setCarType(app, 1);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, cold).setup().get();
        Intent forwarded = shadowOf(guide).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("M$1", ((PushBean.Content) forwarded.getSerializableExtra("push_content")).getType());
    }

    @Test
    public void vipAndHomeTabMessagesFromThePushServiceNotifyAndTheirTapsOpenTheirScreens() throws Exception {
        StubServer.ensureStarted();
        UserPrefs.setCarType(app, 1);
        // Running `GuideActivity` once and popping its intent leaves the started-activity queue
        // empty, so the taps below are read alone.
        Robolectric.buildActivity(GuideActivity.class).setup();
        nextStarted();
        inBackground();
        deliver("VP");
        tapOnlyNotification();
        assertEquals(VIPNotOpenActivity.class.getName(), nextStarted().getComponent().getClassName());

        notifications.cancelAll();
        deliver("TB$3");
        tapOnlyNotification();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, nextStarted()).setup().get();
        // "TB$3" opens home with the tools tab button selected.
        assertTrue(home.findViewById(R.id.btn_tools).isSelected());
    }

    @Test
    public void aPostPushWithoutItsIdOpensNothingAndAVipPushInAnotherStatusBringsTheAppForward() throws Exception {
        StubServer.ensureStarted();
        // Resetting the server's data and marking user u1001 with VIP status 2 sets up the VIP
        // case. The home screen fetches that status into `UserPrefs`, which is awaited.
        StubServer.data().reset();
        UserPrefs.setCarType(app, 1);
        AccountSupport.logIn("13800000001");
        StubServer.data().setVip("u1001", 2);
        Robolectric.buildActivity(GuideActivity.class).setup();
        Robolectric.buildActivity(NewHomeActivity.class, nextStarted()).setup();
        Await.until(() -> UserPrefs.getVipValidStatus(app) == 2);
        inBackground();
        deliver("D");
        tapOnlyNotification();
        // A post push ("D") with no id opens nothing when tapped.
        assertNull(nextStarted());

        notifications.cancelAll();
        deliver("VP");
        tapOnlyNotification();
        // With VIP status 2, the "VP" tap starts `GuideActivity` instead of `VIPNotOpenActivity`.
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Reset again so later tests do not see u1001 as VIP.
        StubServer.data().reset();
    }

    @Test
    public void aPassThroughWebLinkFromXiaomiNotifiesAndOpensItsPage() throws Exception {
        String url = "http://localhost:18080/static/page.html";
        // Sent as a real broadcast limited to the app's package, so whatever receiver the app
        // declares for it gets it once the main looper runs.
        app.sendBroadcast(message("{n:'9',type:'3',content:{'1':'" + url + "','2':'k','3':'活动'}}", 1)
                .setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(shadowOf(notifications).getNotification(9).contentIntent).getSavedIntent();
        WebViewNormalActivity page = Robolectric.buildActivity(WebViewNormalActivity.class, tap).setup().get();
        assertEquals(url, shadowOf(((CommonWebView) page.findViewById(R.id.common_web_view)).getWebView())
                .getLastLoadedUrl());
    }

    @Test
    public void eachPushCodeOpensItsScreen() throws Exception {
        PushHelper router = PushHelper.getInstance();
        // With the main screen marked as launched, `dispatchContent` starts each screen directly.
        router.setMainLaunched(true);
        String[][] table = {
                {"D$12", "", TopicDetailActivity.class.getName()},
                {"D$12", "99", GroupDetailActivity.class.getName()},
                {"M$1", "", MessageActivity.class.getName()},
                {"TT$101", "", DriverExamNewsActivity.class.getName()},
                {"ZN$202", "", DriverExamNewsActivity.class.getName()},
                {"ND$http://localhost/n", "5", DriverExamNewsActivity.class.getName()},
                {"I4$http://localhost/mall", "", CreditActivity.class.getName()},
                {"WK", "", GuideActivity.class.getName()},
                {"VP", "", VIPNotOpenActivity.class.getName()},
                {"GC", "", NewCarActivity.class.getName()},
        };
        // Each row is a type, an id and the screen expected; `dispatchContent` returns null for
        // these, and the row's type names a failing row.
        for (String[] row : table) {
            assertNull(router.dispatchContent(push(row[0], "n", row[1]).getContent()));
            assertEquals(row[0], row[2], nextStarted().getComponent().getClassName());
        }
        // "TB$3" starts nothing and instead returns "3", the tab to select.
        assertEquals("3", router.dispatchContent(push("TB$3", "n", "").getContent()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A bare URL with action "k" opens `WebViewNormalActivity` with the URL in its "url"
        // extra.
        router.dispatchContent(push("http://localhost:18080/static/page.html", "k", "").getContent());
        Intent web = nextStarted();
        assertEquals(WebViewNormalActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:18080/static/page.html", web.getStringExtra("url"));
    }

    @Test
    public void nothingIsShownOnTheInstallDay() throws Exception {
        // On the install day (0 days ago) neither a typed push nor a URL push is shown. After
        // moving back to one day, one URL push gives one notification.
        installedDaysAgo(0);
        PushHelper.getInstance().onPush(app, push("M$1", "n", ""));
        PushHelper.getInstance().onPush(app, push("http://localhost/a", "k", ""));
        assertEquals(0, shadowOf(notifications).size());
        installedDaysAgo(1);
        PushHelper.getInstance().onPush(app, push("http://localhost/a", "k", ""));
        assertEquals(1, shadowOf(notifications).size());
    }

    private void installedDaysAgo(int days) {
        // A day is 86400000 ms; `commit` writes synchronously, so the next push already reads the
        // new time.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putLong("firstInstalledTime", System.currentTimeMillis() - days * 86400000L).commit();
    }

    private void inBackground() {
        // A process entry for the app with importance `IMPORTANCE_CACHED` is what `PushHelper`
        // finds when it looks for the app's process.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(java.util.Collections.singletonList(process));
    }

    /** The push service hands a message to the app as a broadcast carrying its JSON payload. */
    private void deliver(String type) throws Exception {
        // Builds the same payload shape as `push`, with no id under "4".
        JSONObject content = new JSONObject().put("1", type).put("2", "n").put("3", "标题");
        String payload = new JSONObject().put("n", "1").put("title", "驾考").put("desc", "有新内容")
                .put("type", "3").put("content", content).toString();
        // The payload travels as UTF-8 bytes in the "payload" extra, and `setPackage` keeps the
        // broadcast inside the app.
        app.sendBroadcast(new Intent("com.quameto.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("payload", payload.getBytes("UTF-8")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapOnlyNotification() throws Exception {
        // Exactly one notification must be showing, so a notification left over from an earlier
        // step makes this fail rather than tap the wrong one.
        assertEquals(1, shadowOf(notifications).size());
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A Xiaomi "MESSAGE" intent with the payload as a JSON string under "content"; pass_through
     * picks a notification (1) or a direct start (0).
     */
    private static Intent message(String json, int passThrough) {
        return new Intent("com.xiaomi.mipush.sdk.MESSAGE").putExtra("content", json)
                .putExtra("title", "驾考").putExtra("description", "有新消息").putExtra("pass_through", passThrough);
    }

    private static PushBean push(String type, String action, String id) throws Exception {
        // Payload keys: "1" is the type code, "2" the action, "3" the title and "4" the id.
        JSONObject content = new JSONObject().put("1", type).put("2", action).put("3", "标题").put("4", id);
        return PushHelper.getInstance().parsePushBean(new JSONObject().put("n", "1").put("title", "驾考")
                .put("desc", "有新内容").put("type", "3").put("content", content));
    }
}
