/*
 * Checks that the home screen offers the rating dialog at the rate the stub server's config gives.
 * With the seeded config no dialog appears. Once the config record's "round" field is raised to
 * 100, a second home screen shows the dialog. The server is started once for the class and its
 * data reset after each test, which undoes that edit before other tests run.
 */
package com.quameto.home;

import android.app.Dialog;

import com.quameto.Await;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.views.dialog.EvaluateDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @After
    public void resetServer() {
        StubServer.data().reset();
    }

    @Test
    public void rateDialogShowsAtTheServersPercentage() throws Exception {
        // 0 % (the seed): the home screen reads the config and asks nothing.
        UserPrefs.setHomeAdInterval(RuntimeEnvironment.getApplication(), 0);
        Robolectric.buildActivity(NewHomeActivity.class).setup();
        // Zeroing the interval first lets this wait detect that the home screen has read the
        // server config, so the missing dialog checked next is a real result.
        Await.until(() -> UserPrefs.getHomeAdInterval(RuntimeEnvironment.getApplication()) != 0);
        assertFalse(ShadowDialog.getLatestDialog() instanceof EvaluateDialog);

        // 100 %: it always asks.
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) StubServer.data().find("config", "type", "newdiscuss").get("data");
        data.put("round", 100L);
        Robolectric.buildActivity(NewHomeActivity.class).setup();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
