/*
 * Runs the account session logic under Robolectric against a stub server that is started once per
 * class and whose data is reset after every test. Each test begins from AccountSupport.freshApp,
 * logs in by phone number, then changes either the server's user record or the local UserPrefs
 * values and checks what AccountManager reports. Listener callbacks are recorded by
 * AccountSupport.listen as a string of digits, so assertions compare that string or its prefix and
 * suffix.
 */
package com.quameto.account;

import android.app.AlarmManager;
import android.app.Application;

import com.quameto.Await;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private Application app;
    private AccountManager account;

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void setUp() {
        AccountSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        account = AccountManager.getInstance(app);
    }

    @After
    public void resetServer() {
        // Resetting after each test undoes edits the tests make to server records, such as the
        // expire field set below.
        StubServer.data().reset();
    }

    @Test
    public void aSessionIsSyncedAndEndsWhenTheServerSaysItExpired() throws Exception {
        AccountSupport.Events events = AccountSupport.listen();
        AccountSupport.logIn("13800000001");
        Map<String, Object> user = StubServer.data().find("users", "userid", "u1001");
        // Login syncs in the background; the test polls the server record until the sync has
        // changed it, and only then checks the local synced flag.
        Await.until(() -> "23".equals(user.get("productid")));
        assertTrue(UserPrefs.isUserSynch());
        // A day later the server has ended the session.
        UserPrefs.setLoginTime(app, System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY);
        user.put("expire", System.currentTimeMillis() - 1000);
        // The expiry is not noticed at once, so isLoggedIn still returns true here and the change
        // arrives later through the listeners.
        assertTrue(account.isLoggedIn());
        // The last event is the same "3" that logout produces in the test below, and it must
        // follow the two events recorded earlier.
        Await.until(() -> events.toString().endsWith("3"));
        assertTrue(events.toString().startsWith("12"));
        assertFalse(account.isLoggedIn());
        // Once the server has ended the session the token reads "-1".
        assertEquals("-1", account.getToken());
    }

    @Test
    public void aSessionPastItsEndIsNotLoggedIn() throws Exception {
        AccountSupport.logIn("13800000001");
        // Only the local expire time is moved, one millisecond into the past, and nothing is
        // awaited, so isLoggedIn decides from it without a server call.
        UserPrefs.setExpireTime(app, System.currentTimeMillis() - 1);
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void logoutClearsTheUserAndVipCancelsTheCoinAlarmAndTellsTheListeners() throws Exception {
        AccountSupport.logIn("13800000002");
        // Listening starts after login so the recorded string holds only what logout causes,
        // exactly "3".
        AccountSupport.Events events = AccountSupport.listen();
        UserPrefs.setVipValidStatus(app, 1);
        CommonUtils2.scheduleAlarm(app, System.currentTimeMillis() + 60000, 100);
        // One alarm must be pending before logout for the later null check to show that logout
        // cancelled it.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        account.logout(true);
        assertEquals("3", events.toString());
        assertFalse(account.isLoggedIn());
        assertEquals(0, UserPrefs.getVipValidStatus(app));
        assertEquals("", UserPrefs.getName(app));
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }
}
