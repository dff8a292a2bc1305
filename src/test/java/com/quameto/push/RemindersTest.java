/*
 * Robolectric tests for the app's alarms, the notifications those alarms raise, and the listeners
 * told about network changes. Each test starts from a fresh app through AccountSupport.freshApp.
 * The shared stub server is started once for the class, and its data is cleared after every test.
 * Alarms are looked up by the action of the intent inside their PendingIntent and then fired with
 * send. The main looper is drained after each fire so the receivers have run before any
 * notification is checked.
 */
package com.quameto.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.quameto.App;
import com.quameto.account.AccountSupport;
import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.zgz.R;

import cn.com.talrevex.credits.CreditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private Application app;
    /**
     * Shadow of the application's AlarmManager, read again in every setUp; alarm() searches the
     * alarms it has recorded.
     */
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    /**
     * Runs once per class, so all tests share one server and only its data is cleared between
     * them.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountSupport.freshApp();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        notifications = app.getSystemService(NotificationManager.class);
    }

    /**
     * Clears the records one test made on the stub server before the next test runs.
     */
    @After
    public void resetServer() {
        StubServer.data().reset();
    }

    @Test
    public void theHomeScreenSetsTheEveningReminderWhichOpensTheApp() throws Exception {
        // setup() drives the home screen through create and resume, and the reminder alarm is
        // expected to be scheduled by then.
        Robolectric.buildActivity(NewHomeActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm reminder = alarm("com.quameto.NOTIFICATION_REMIND");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.getTriggerAtMs());
        // The reminder must fire at 20 o'clock local time.
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // The expected day is four days after today, for example day-of-year 100 gives 104.
        // Calendar.add wraps at year end, and the year itself is not compared.
        now.add(Calendar.DAY_OF_YEAR, 4);
        assertEquals(now.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));

        // send() fires the alarm's PendingIntent as the alarm manager would; idle() then runs the
        // queued receiver on the main thread.
        reminder.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder notification is looked up under the id Integer.MAX_VALUE.
        Notification shown = shadowOf(notifications).getNotification(Integer.MAX_VALUE);
        // Tapping the reminder must open GuideActivity, read from the intent saved in the
        // notification's content PendingIntent.
        assertEquals(GuideActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theCoinCheckInAlarmSetInTheMallRemindsAndComesBackAfterAReboot() throws Exception {
        AccountSupport.logIn("13800000001");
        CreditActivity mall = Robolectric.buildActivity(CreditActivity.class).setup().get();
        WebView page = findWebView(mall.getWindow().getDecorView());
        // The page's WebViewClient is called directly with this URL, as if the page had navigated
        // there; the app answers with a dialog whose confirm view is clicked next.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://op.reminder.example/set");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_gotxt).performClick();
        // Confirming the dialog both stores the coin alarm flag and schedules the alarm checked
        // below.
        assertTrue(UserPrefs.isCoinAlarmState());
        ShadowAlarmManager.ScheduledAlarm coin = alarm("com.jxedtzgz.ARARM.RECIVER");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(coin.getTriggerAtMs());
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        // The check-in alarm repeats once a day at 10 o'clock.
        assertEquals(AlarmManager.INTERVAL_DAY, coin.getIntervalMs());

        coin.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Firing the check-in alarm posts its notification under id 1 with this title.
        assertEquals("打卡提醒", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));

        // A reboot drops every alarm; the boot broadcast sets the check-in alarm again.
        CommonUtils2.cancelAlarm(app, 100);
        // With the scheduled alarms now empty, the alarm found after the boot broadcast can only
        // have been set by that broadcast.
        assertNull(alarms.peekNextScheduledAlarm());
        // setPackage limits the boot broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarm("com.jxedtzgz.ARARM.RECIVER"));
    }

    @Test
    public void aNetworkComingUpTellsTheListenersAndALostOneDoesNot() {
        // Counts how often the registered listener is called.
        AtomicInteger told = new AtomicInteger();
        App.getInstance().addNetworkListener(told::incrementAndGet);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Both mobile and wifi are marked disconnected, so the first broadcast reports no network
        // and the count must stay at zero.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, told.get());
        // Only wifi comes up; any call count above zero passes, so repeated notifications do not
        // fail the test.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told.get() > 0);
    }

    /**
     * Returns the first scheduled alarm whose saved intent carries this action. If none matches,
     * it throws AssertionError, which fails the test.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm " + action);
    }

    /**
     * Depth-first search over the view tree in child order. It returns the first WebView found, or
     * null when the tree has none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
