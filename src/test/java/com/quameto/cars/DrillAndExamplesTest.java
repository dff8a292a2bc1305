/*
 * Checks that LightVoiceActivity, opened with a "light_voice" extra of 2, shows pager index 1 with
 * its second radio button checked. Clicking the first button must turn the pager to page 0, whose
 * grid adapter is empty. A second test checks that the two example activities start with their set
 * titles, and that the fragment one holds a PullToRefreshLayout at refresh_layout. setUp makes
 * sure the stub server runs and that UserPrefs uses the current application's store.
 */
package com.quameto.cars;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quameto.mvp.activitys.ExampleActivity.exampleActivity;
import com.quameto.mvp.activitys.ExampleActivity.fragmentExampleActivity;
import com.quameto.ui.activitys.LightVoiceActivity;
import com.quameto.ui.views.pullableview.PullToRefreshLayout;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrillAndExamplesTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        CarsTestSupport.freshApp();
    }

    @Test
    public void theDrillOpensOnTheAskedPageAndTheSwitchTurnsThePages() {
        Intent voice = new Intent(RuntimeEnvironment.getApplication(), LightVoiceActivity.class).putExtra("light_voice", 2);
        Activity drill = Robolectric.buildActivity(LightVoiceActivity.class, voice).setup().get();
        ViewPager pager = (ViewPager) drill.findViewById(R.id.light_voice_viewpager);
        RadioButton light = (RadioButton) drill.findViewById(R.id.rbOne);
        RadioButton speech = (RadioButton) drill.findViewById(R.id.rbTwo);
        // The extra 2 must land on pager index 1, as the asserted index shows.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(speech.isChecked());

        light.performClick();

        // The page is checked right after the click with no looper idle, so the switch must change
        // the current item at once.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(drill.getString(R.string.light_title_txt), light.getText().toString());
        // The sound lists of the first commit are empty, so each page's grid is too.
        GridView grid = (GridView) pager.getChildAt(0).findViewById(R.id.gridview_light_voice);
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void theExampleScreensStart() {
        Activity example = Robolectric.buildActivity(exampleActivity.class).setup().get();
        assertEquals("asdasd", ((TextView) example.findViewById(R.id.tv_base_title)).getText().toString());

        Activity fragments = Robolectric.buildActivity(fragmentExampleActivity.class).setup().get();
        assertEquals("ASDASDAD", ((TextView) fragments.findViewById(R.id.tv_base_title)).getText().toString());
        // The assertNotNull runs before the type check, so a missing view fails as absent rather
        // than as a false instanceof.
        assertNotNull(fragments.findViewById(R.id.refresh_layout));
        assertTrue(fragments.findViewById(R.id.refresh_layout) instanceof PullToRefreshLayout);
    }
}
