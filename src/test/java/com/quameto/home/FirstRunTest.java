/*
 * Walks the first-run chain from the launcher. The guide screen opens car type selection, which
 * opens city selection for a result, which in turn opens school selection. Robolectric does not
 * deliver activity results by itself, so each test hands the child's result code and intent back
 * to its parent. It then checks the stored prefs and the home screen that follows. The Before hook
 * resets the app so that every test sees a first run.
 */
package com.quameto.home;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.School;
import com.quameto.bean.push.PushBean;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.found.HomeFoundFragment;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.SetCarTypeActivity;
import com.quameto.ui.activitys.SetCityActivity;
import com.quameto.ui.activitys.SetSchoolActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The first run picks a car type, a city and a school; later starts go home. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void freshApp() {
        HomeTestSupport.freshApp();
    }

    @Test
    public void firstRunStoresTheCarTypeCityAndSchoolPickedAndGoesHome() throws Exception {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // Started with the launcher intent on a fresh app, the guide screen's next start is the
        // car type screen.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, HomeTestSupport.launcher()).setup().get();

        SetCarTypeActivity carType = Robolectric.buildActivity(SetCarTypeActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        carType.findViewById(R.id.rlZgzTypeB).performClick();
        carType.findViewById(R.id.btnSubmit).performClick();
        // Submitting starts the city screen for a result, and the request is kept so it can be
        // answered later.
        ShadowActivity.IntentForResult toCity = shadowOf(carType).getNextStartedActivityForResult();

        SetCityActivity city = Robolectric.buildActivity(SetCityActivity.class, toCity.intent).setup().get();
        ((EditText) city.findViewById(R.id.et_city_search)).setText("hangz");
        ListView found = (ListView) city.findViewById(R.id.lv_city_search);
        // Typing "hangz" and clicking the first match chooses the city, which then starts the
        // school screen for a result.
        found.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toSchool = shadowOf(city).getNextStartedActivityForResult();

        SetSchoolActivity school = Robolectric.buildActivity(SetSchoolActivity.class, toSchool.intent).setup().get();
        final ListView schools = (ListView) school.findViewById(R.id.listViewschool);
        // The school list is filled after setup, so the wait keeps the loop from reading an empty
        // list.
        Await.until(() -> schools.getAdapter() != null);
        // The school is clicked by its name rather than a fixed position, so the order of the list
        // does not matter.
        for (int i = 0; i < schools.getCount(); i++) {
            if ("西湖驾校".equals(((School) schools.getItemAtPosition(i)).getName())) {
                schools.performItemClick(null, i, i);
            }
        }
        // Results flow back innermost first: the school's answer goes to the city screen, then the
        // city's answer goes to the car type screen, which then starts the home screen.
        shadowOf(city).receiveResult(toSchool.intent, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());
        shadowOf(carType).receiveResult(toCity.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        // Type B was picked above and 5 is what gets stored; the other values belong to the chosen
        // city and school.
        assertEquals(5, UserPrefs.getCarType(app));
        assertEquals("12", UserPrefs.getProId(app));
        assertEquals("浙江", UserPrefs.getProName(app));
        assertEquals("30", UserPrefs.getCityId(app));
        assertEquals("杭州", UserPrefs.getCityName(app));
        assertEquals("西湖驾校", UserPrefs.getSchoolName(app));
        ActivityController<NewHomeActivity> home = Robolectric.buildActivity(NewHomeActivity.class,
                shadowOf(carType).getNextStartedActivity()).setup();
        // The welcome line joins the school name and the bank name of the chosen type.
        assertEquals("西湖驾校  |  货运资格证题库", ((TextView) home.get().findViewById(R.id.tv_welcome)).getText().toString());
        home.pause().stop().destroy();
    }

    @Test
    public void confirmingTheOfferedCarTypeEndsTheFirstRunAndALaterStartFromAPushGoesHomeToItsTab() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class, HomeTestSupport.launcher()).setup().get();
        SetCarTypeActivity carType = Robolectric.buildActivity(SetCarTypeActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        // Submitting without a pick keeps the type already offered.
        carType.findViewById(R.id.btnSubmit).performClick();
        // Answering the city request with RESULT_OK and no data is enough to end the first run and
        // go home.
        shadowOf(carType).receiveResult(shadowOf(carType).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(NewHomeActivity.class.getName(),
                shadowOf(carType).getNextStartedActivity().getComponent().getClassName());

        // A push content with action "n" and type "TB$3" goes to a later start. The guide hands it
        // on to the home screen, which must open on HomeFoundFragment.
        PushBean.Content discoveryTab = new PushBean.Content();
        discoveryTab.setAction("n");
        discoveryTab.setType("TB$3");
        Activity again = Robolectric.buildActivity(GuideActivity.class,
                HomeTestSupport.launcher().putExtra("push_content", discoveryTab)).setup().get();
        ActivityController<NewHomeActivity> home = Robolectric.buildActivity(NewHomeActivity.class,
                shadowOf(again).getNextStartedActivity()).setup();
        assertEquals(HomeFoundFragment.class, HomeTestSupport.shownTab(home.get()));
        home.pause().stop().destroy();
    }
}
