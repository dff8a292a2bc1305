/*
 * Checks how taps in the user centre are logged and uploaded: the first tap's log entries reach
 * the server at once, while a later tap is kept in marking.txt until the alarm-driven report sends
 * it. Work done in intent services is run by runStartedServices after each step, because the test
 * runtime only records started services. logged counts the log entries StubServer received by kind
 * and field. The server is started once per class and its data is reset after each test.
 */
package com.quameto.settings;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.alnolin.clientlog.LegoRecevier;
import com.quameto.account.AccountSupport;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.UcenterActivity;
import com.quameto.zgz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionLogTest {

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
    public void clicksAreWrittenToTheLogFilesAndUploadedAtStartAndByTheTimedReport() throws Exception {
        UserPrefs.setLoginType(app, "phone");
        UcenterActivity centre = Robolectric.buildActivity(UcenterActivity.class).setup().get();
        centre.findViewById(R.id.rl_mobile).performClick();
        runStartedServices();
        File marking = new File(app.getApplicationInfo().dataDir, "marking.txt");
        assertEquals(1, logged("blood", "connect"));
        assertEquals(1, logged("coke", "PhoneNumber"));
        // After the first upload nothing is pending, so marking.txt is absent.
        assertFalse(marking.exists());

        centre.findViewById(R.id.rl_mobile).performClick();
        runStartedServices();
        // The second tap's action is written to marking.txt, read here as UTF-8, for the timed
        // report to send.
        assertTrue(new String(Files.readAllBytes(marking.toPath()), "UTF-8").contains("Centre%01PhoneNumber"));
        // The next scheduled alarm holds the report's PendingIntent; its saved intent must target
        // LegoRecevier, which is then called directly, as the system would when the alarm fires.
        ShadowAlarmManager.ScheduledAlarm timer = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent fired = shadowOf(timer.operation).getSavedIntent();
        assertEquals(LegoRecevier.class.getName(), fired.getComponent().getClassName());
        new LegoRecevier().onReceive(app, fired);
        runStartedServices();
        // The report uploaded the pending tap, giving two PhoneNumber entries in all, and removed
        // the file.
        assertEquals(2, logged("coke", "PhoneNumber"));
        assertFalse(marking.exists());
    }

    /**
     * Counts entries whose kind equals kind and whose fields list contains action; each matching
     * entry's fields must be a List.
     */
    private static int logged(String kind, String action) {
        int count = 0;
        for (Map<String, Object> log : StubServer.data().list("clientlogs")) {
            if (kind.equals(log.get("kind")) && ((List<?>) log.get("fields")).contains(action)) {
                count++;
            }
        }
        return count;
    }

    /** The system's part: runs each intent service the app started, one intent after the other. */
    private void runStartedServices() throws Exception {
        // onHandleIntent is protected, so it is looked up once on IntentService and made
        // accessible; invoking it dispatches to each subclass's override.
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Intent next;
        // Loops until the queue is empty, so services started while an intent is handled are run
        // as well.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends IntentService> service =
                    (Class<? extends IntentService>) Class.forName(next.getComponent().getClassName());
            // Each service is built and created before it handles its intent, matching the
            // system's order of onCreate, then work.
            handle.invoke(Robolectric.buildService(service, next).create().get(), next);
        }
    }
}
