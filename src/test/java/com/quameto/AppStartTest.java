/*
 * Checks the start path: the package's launch intent must resolve to GuideActivity, and setting
 * that activity up on a first run must create the App instance and start SetCarTypeActivity with
 * the is_from_guid extra set to true.
 */
package com.quameto;

import android.app.Activity;
import android.content.Intent;

import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.SetCarTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIsGuideActivityAndFirstRunGoesOnToPickACarType() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GuideActivity.class.getName(), launcher.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        assertNotNull(App.getInstance());
        // Takes the newest intent the guide started; if the guide started none, this is null and
        // the next line throws rather than reporting a clean assertion.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SetCarTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_from_guid", false));
    }
}
