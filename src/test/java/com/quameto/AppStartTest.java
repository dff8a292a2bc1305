package com.quameto;

import android.app.Activity;

import com.quameto.ui.activitys.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchingTheAppCreatesAppAndResumesTheLauncher() throws Exception {
        Activity activity = Start.launch(null);
        assertNotNull(App.getInstance());
        assertTrue(activity instanceof GuideActivity);
    }
}
