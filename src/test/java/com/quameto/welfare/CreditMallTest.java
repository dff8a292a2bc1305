/*
 * Robolectric tests for CreditActivity, the credits mall web screen, and for CoinGonglvActivity.
 * They check which URL each screen loads for the logged-in user, how their WebViewClient routes
 * certain links to app screens, and how the daily coin reminder is set, switched off and notified.
 * The tests call shouldOverrideUrlLoading and onPageFinished directly and read back the last URL
 * or javascript: call the page received. Users come from WelfareTestSupport, and next() reads the
 * class name of the next screen started.
 */
package com.quameto.welfare;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quameto.analytics.WebNavigator;
import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.TaskListActivity;
import com.quameto.ui.activitys.cargift.SignActivity;
import com.quameto.ui.views.CommonWebView;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;

import cn.com.talrevex.credits.CoinGonglvActivity;
import cn.com.talrevex.credits.CreditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credits mall in its web view, its links into the app, the coin reminder and the coin guide. */
@RunWith(RobolectricTestRunner.class)
public class CreditMallTest {

    /**
     * The screen's CommonWebView wraps the WebView the tests drive.
     */
    private static WebView web(android.app.Activity activity) {
        return ((CommonWebView) activity.findViewById(R.id.common_web_view)).getWebView();
    }

    /**
     * Pops the next intent started from this activity and returns its class name; if nothing was
     * started the call throws a NullPointerException.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mallLogsInAndItsLinksOpenTasksSignInGuideAndTheDailyReminder() throws Exception {
        NewHomeActivity home = WelfareTestSupport.openWelfareTab("u3201");
        // The welfare tab's ll_special1 entry opens the mall, and the generic web navigator also
        // sends a talrevex record URL to the same screen.
        home.findViewById(R.id.ll_special1).performClick();
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), entry.getComponent().getClassName());
        WebNavigator.openWebPageDefault(home, "兑换记录", CommonUtils2.getTalrevexUrl() + "record");
        assertEquals(CreditActivity.class.getName(), next(home));
        // The controller is kept so the test can pause and resume the mall later.
        ActivityController<CreditActivity> screen = Robolectric.buildActivity(CreditActivity.class, entry).setup();
        CreditActivity mall = screen.get();
        WebView web = web(mall);
        ShadowWebView page = shadowOf(web);
        // The first load goes to op/coin/gotodb for u3201, and the URL doubles as the failure
        // message.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("op/coin/gotodb?userid=u3201"));
        assertNotNull(page.getJavascriptInterface("talrevex_app"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(" Talrevex/1.0.7"));

        WebViewClient client = page.getWebViewClient();
        String base = CommonUtils2.getTalrevexUrl();
        // A true return means the client handled the link itself instead of letting the WebView
        // load it; each handled link starts the screen asserted right after it.
        assertTrue(client.shouldOverrideUrlLoading(web, base + "dbtastlist"));
        assertEquals(TaskListActivity.class.getName(), next(mall));
        assertTrue(client.shouldOverrideUrlLoading(web, base + "sign/index"));
        assertEquals(SignActivity.class.getName(), next(mall));
        assertTrue(client.shouldOverrideUrlLoading(web, CommonUtils2.getOpUrl("coin/strategy", mall)));
        assertEquals(CoinGonglvActivity.class.getName(), next(mall));
        // A link marked dbnewopen opens a new mall screen, with the marker replaced in the passed
        // URL: goods?id=2&dbnewopen becomes goods?id=2&none.
        assertTrue(client.shouldOverrideUrlLoading(web, base + "goods?id=2&dbnewopen"));
        Intent opened = shadowOf(mall).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(base + "goods?id=2&none", opened.getStringExtra("url"));

        // The landing page offers the reminder while none is set.
        client.onPageFinished(web, CommonUtils2.getOpUrl("coin/login_result", mall));
        // After login_result has finished loading, the client answers with a javascript: call to
        // the page.
        assertEquals("javascript:setAlert()", page.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://op.reminder.example/"));
        // The reminder link is intercepted and opens a dialog, and its tv_discuss_gotxt button
        // turns the reminder on.
        Dialog clock = ShadowDialog.getLatestDialog();
        clock.findViewById(R.id.tv_discuss_gotxt).performClick();
        assertTrue(UserPrefs.isCoinAlarmState());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(UserPrefs.getCoinAlarmTime());
        // The stored reminder time falls at hour 10, and the page is then told cancelAlert().
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals("javascript:cancelAlert()", page.getLastLoadedUrl());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mall.getSystemService(Context.ALARM_SERVICE));
        // The scheduled alarm repeats every INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);

        // A second tap asks before switching the reminder off.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://op.reminder.example/"));
        // The confirm dialog's OK button clears the reminder state, and the page goes back to
        // setAlert().
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertFalse(UserPrefs.isCoinAlarmState());
        // No alarm left in the schedule uses request code 100, the code this test checks for the
        // reminder's PendingIntent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertNotEquals(100, shadowOf(alarm.operation).getRequestCode());
        }
        assertEquals("javascript:setAlert()", page.getLastLoadedUrl());

        // The page's login call logs the user in to the mall again on return.
        ((CreditActivity.AppJsInterface) page.getJavascriptInterface("talrevex_app")).login();
        // Pausing and resuming after login() reloads gotodb for the same user.
        screen.pause().resume();
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("op/coin/gotodb?"));
        assertTrue(page.getLastLoadedUrl().contains("userid=u3201"));
        // A link marked dbback is intercepted and closes the mall.
        assertTrue(client.shouldOverrideUrlLoading(web, base + "record?dbback"));
        assertTrue(mall.isFinishing());
    }

    @Test
    public void reminderNotifiesUntilTheMallWasVisitedThatDay() {
        Application app = WelfareTestSupport.loggedIn("u3202");
        // The reminder is on, and the check-in is reset to 0 so the alarm treats the mall as not
        // yet visited.
        UserPrefs.setCoinAlarmCheckIn(0);
        UserPrefs.setCoinAlarmState(true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent alarm = new Intent("com.jxedtzgz.ARARM.RECIVER");
        // Fires the reminder receiver directly instead of going through AlarmManager; a reminder
        // is expected as notification id 1.
        new CreditActivity.AlarmReciver().onReceive(app, alarm);
        Notification reminder = shadowOf(notifications).getNotification(1);
        assertEquals("打卡提醒", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's content intent opens the mall on this user's gotodb URL.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertTrue(open.getStringExtra("url").endsWith("op/coin/gotodb?userid=u3202"));

        // Clearing the notifications means the null check below is about the second alarm only.
        notifications.cancelAll();
        CreditActivity mall = Robolectric.buildActivity(CreditActivity.class, open).setup().get();
        // Finishing login_result in a mall opened from the notification counts as the visit, and
        // the page is told cancelAlert().
        shadowOf(web(mall)).getWebViewClient().onPageFinished(web(mall), CommonUtils2.getOpUrl("coin/login_result", mall));
        assertEquals("javascript:cancelAlert()", shadowOf(web(mall)).getLastLoadedUrl());
        // The same alarm now posts no notification.
        new CreditActivity.AlarmReciver().onReceive(app, alarm);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void coinGuideShowsTheStrategyPageAndSendsItsTaskLinkToTheTaskList() {
        WelfareTestSupport.loggedIn("u3203");
        CoinGonglvActivity guide = Robolectric.buildActivity(CoinGonglvActivity.class).setup().get();
        WebView web = web(guide);
        // The guide loads op/coin/strategy for u3203, and its coin/dbtastlist link is routed to
        // the task list.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("op/coin/strategy?userid=u3203"));
        assertEquals("金币攻略", ((android.widget.TextView) guide.findViewById(R.id.tv_base_title)).getText().toString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CommonUtils2.getOpUrl("coin/dbtastlist", guide)));
        assertEquals(TaskListActivity.class.getName(), next(guide));
    }
}
