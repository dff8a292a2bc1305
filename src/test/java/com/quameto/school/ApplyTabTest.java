/*
 * Places ApplySchoolFragment in a bare FragmentActivity under Robolectric, after
 * SchoolTestSupport.userInHangzhou has set the user's city. setUp waits until three school rows,
 * the banner and the school total have rendered, so each test starts from a fully loaded page.
 * next reads back the activities that clicks start, through the host's shadow. The last test
 * destroys the first host before changing the city and sending a network change. It then checks
 * that only a newly opened page reacts to them.
 */
package com.quameto.school;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.App;
import com.quameto.Await;
import com.quameto.common.request.DetailRequest;
import com.quameto.home.HomeTestSupport;
import com.quameto.mvp.activitys.search.SearchActivity;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.ui.activitys.StudyGuideActivity;
import com.quameto.ui.activitys.school.SchoolListActivity;
import com.quameto.ui.fragment.ApplySchoolFragment;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import io.rong.eventbus.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up tab page with its statistics, banner, offers, links and schools. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTabTest {

    /**
     * Kept so a test can drive the host through pause, stop and destroy.
     */
    private ActivityController<FragmentActivity> hostController;
    private FragmentActivity host;
    private View page;

    @Before
    public void open() throws Exception {
        HomeTestSupport.freshApp();
        SchoolTestSupport.userInHangzhou();
        hostController = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = hostController.get();
        ApplySchoolFragment fragment = new ApplySchoolFragment();
        // commitNow attaches the fragment synchronously, so getView already returns its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        page = fragment.getView();
        // The page's parts arrive separately, so all three conditions are awaited together;
        // waiting on just one would let the assertions race the others.
        Await.until(() -> ((LinearLayout) page.findViewById(R.id.ll_apply_schools)).getChildCount() == 3
                && page.findViewById(R.id.ll_apply_banner).getVisibility() == View.VISIBLE
                && SchoolTestSupport.texts(page).contains("同城驾校总数3所"));
    }

    private Intent next() {
        // Each call takes one started intent from the host's shadow, so every click is followed by
        // its own read.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsTheCitysFiguresBannerOffersAndSchoolsAndOpensThem() throws Exception {
        java.util.List<String> missing = new java.util.ArrayList<String>(Arrays.asList("杭州",
                "同城平均学费4200元", "西湖驾校", "限时特惠 4500元", "西湖驾校 4500元起", "学车指南"));
        // removeAll leaves only the expected texts the page lacks; the message prints every text
        // shown, for diagnosis.
        missing.removeAll(SchoolTestSupport.texts(page));
        assertEquals(SchoolTestSupport.texts(page).toString(), "[]", missing.toString());

        ((LinearLayout) page.findViewById(R.id.ll_apply_schools)).getChildAt(0).performClick();
        Intent detail = next();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The first school row must carry school id 3001 inside a serialized DetailRequest under
        // extparam.
        assertEquals(3001, ((DetailRequest) detail.getSerializableExtra("extparam")).id);

        GridView links = (GridView) page.findViewById(R.id.gv_apply_link);
        // The first link's view is built through the grid's adapter and clicked, rather than taken
        // from the grid's children.
        links.getAdapter().getView(0, null, links).performClick();
        assertEquals(StudyGuideActivity.class.getName(), next().getComponent().getClassName());

        page.findViewById(R.id.coachLayout).performClick();
        Intent list = next();
        assertEquals(SchoolListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("page_coach", list.getStringExtra("filterparams"));
        page.findViewById(R.id.searchLayout).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aNetworkChangeLoadsTheFiguresOfTheNewCity() throws Exception {
        SchoolTestSupport.userIn("1", "北京", "1", "北京", "39.99391", "116.451479");
        // The user's city has just been changed in the preferences, so the open page must reload
        // for the new city.
        App.getInstance().notifyNetworkChange();
        // Ten school rows are awaited for the new city, against three for the first one.
        Await.until(() -> SchoolTestSupport.texts(page).contains("同城驾校总数12所")
                && ((LinearLayout) page.findViewById(R.id.ll_apply_schools)).getChildCount() == 10);
        assertTrue(SchoolTestSupport.texts(page).contains("团购报名立减500元"));
        assertEquals("北京", ((TextView) page.findViewById(R.id.cityNameTv)).getText().toString());
    }

    @Test
    public void aClosedPageLeavesNetworkAndCityChangesToTheOpenOne() throws Exception {
        TextView city = (TextView) page.findViewById(R.id.cityNameTv);
        LinearLayout schools = (LinearLayout) page.findViewById(R.id.ll_apply_schools);
        // The first host is destroyed before any change, so its page is no longer live when the
        // events arrive.
        hostController.pause().stop().destroy();
        SchoolTestSupport.userIn("1", "北京", "1", "北京", "39.99391", "116.451479");
        // Both the city event and a network change are sent, so neither path may update the closed
        // page.
        EventBus.getDefault().post(new ModelFlags.CityChangedEvent());
        App.getInstance().notifyNetworkChange();

        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApplySchoolFragment fragment = new ApplySchoolFragment();
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View open = fragment.getView();
        Await.until(() -> SchoolTestSupport.texts(open).contains("同城驾校总数12所")
                && ((LinearLayout) open.findViewById(R.id.ll_apply_schools)).getChildCount() == 10);
        // The closed page keeps the first city's name and its three rows, while the new page shows
        // the other city's figures.
        assertEquals("杭州", city.getText().toString());
        assertEquals(3, schools.getChildCount());
    }
}
