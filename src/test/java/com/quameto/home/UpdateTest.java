/*
 * Checks the update flow against the stub server: with a newer version code served for android,
 * starting the home offers that version in a dialog, and confirming downloads the APK through the
 * bound DownloadService. With the stub's reset data, the update check on the settings screen
 * reports that the app is current. The server is started once for the class, and resetServer
 * restores its data after each test, so the raised version in one test cannot reach the other.
 */
package com.quameto.home;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.common.CommonUtils2;
import com.quameto.service.DownloadService;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.SetActivity;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.zgz.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @After
    public void resetServer() {
        StubServer.data().reset();
    }

    @Test
    public void newerVersionOnStartIsOfferedAndOkDownloadsTheApk() throws Exception {
        // The test relies on code 2 counting as newer than the installed build; otherwise no
        // update dialog would appear.
        StubServer.data().find("versions", "os", "android").put("code", 2L);
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: binding to the download service hands out the running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        // setup runs the home through create, start and resume, and the version check it starts
        // answers asynchronously, hence the wait below.
        Robolectric.buildActivity(NewHomeActivity.class).setup();
        // Checking for version_ok tells the update dialog apart from any other dialog that opens
        // first.
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.version_ok) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("版本 1.0.0", ((TextView) update.findViewById(R.id.version_name)).getText().toString());
        update.findViewById(R.id.version_ok).performClick();
        // Not on Wi-Fi: the user confirms the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The download has finished once the first notification carries the system download-done
        // icon rather than an in-progress one.
        Await.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty()
                && shadowOf(notifications).getAllNotifications().get(0).icon == android.R.drawable.stat_sys_download_done);
        // The APK file name in the cache path is built from the served version name.
        assertTrue(new File(CommonUtils2.getCacheFilePath("zgz-1.0.0.apk")).length() > 0);
    }

    @Test
    public void settingsCheckForUpdateSaysTheAppIsUpToDate() throws Exception {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rl_setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, next).setup().get();
        settings.findViewById(R.id.rl_update).performClick();
        // Waiting on the dialog type keeps an earlier dialog of another type from being taken as
        // the answer.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertTrue(answer.isShowing());
        assertEquals("当前已是最新版本", ((TextView) answer.findViewById(R.id.confirm_dialog_message)).getText().toString());
    }
}
