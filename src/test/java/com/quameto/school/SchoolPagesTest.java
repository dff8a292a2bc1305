/*
 * Robolectric tests of four screens: search, the map page, the self-study exam page and the guide.
 * Each screen is built directly, or through ActionRouter for the map, and waits on the data the
 * stub server returns. Where a screen hands off, the test reads the started intent and, for the
 * exam city picker, returns the picker's result by hand.
 */
package com.quameto.school;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.quameto.Await;
import com.quameto.bean.Action;
import com.quameto.bean.DriverNewsContent;
import com.quameto.bean.Location;
import com.quameto.bean.school.SchoolItem;
import com.quameto.common.ActionRouter;
import com.quameto.common.request.DetailRequest;
import com.quameto.home.HomeTestSupport;
import com.quameto.mvp.activitys.search.SearchActivity;
import com.quameto.mvp.activitys.selfexam.SelfExamActivity;
import com.quameto.mvp.activitys.selfexam.SelfExamCityActivity;
import com.quameto.ui.activitys.BaiduMapActivity;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.ui.activitys.StudyGuideActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.ui.views.pullableview.PullToRefreshLayout;
import com.quameto.ui.views.pullableview.PullableListView;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School search, a school on the map, self-study exam and the learner's guide. */
@RunWith(RobolectricTestRunner.class)
public class SchoolPagesTest {

    @Before
    public void fresh() {
        HomeTestSupport.freshApp();
        SchoolTestSupport.userInHangzhou();
    }

    @Test
    public void searchFindsTheCitysSchoolsByNameOrPinyinAndOpensOne() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("zhe");
        // The query "zhe" matches one school by its pinyin.
        search.findViewById(R.id.tv_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.lv_search_result);
        Await.until(() -> results.getCount() == 1);
        assertEquals("浙江万里驾校", ((SchoolItem) results.getItemAtPosition(0)).getName());

        ((EditText) search.findViewById(R.id.et_search)).setText("驾校");
        search.findViewById(R.id.tv_search).performClick();
        // A query present in every school's name returns all 3 of the city's schools.
        Await.until(() -> results.getCount() == 3);
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        // A search result opens DetailsActivity with type jx.
        assertEquals("jx", ((DetailRequest) detail.getSerializableExtra("extparam")).detailType);
    }

    @Test
    public void theSchoolsPlaceIsCentredOnTheMap() {
        Location place = new Location();
        place.setLat("30.2590");
        place.setLon("120.1300");
        Action<Location> action = new Action<Location>();
        action.setPagetype("detaillocation");
        action.setExtparam(place);
        // "detaillocation" routes to the map screen with the Location as extparam.
        ActionRouter.route(RuntimeEnvironment.getApplication(), action);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        MapStatus status = map.findViewById(R.id.mapView) instanceof com.baidu.mapapi.map.MapView
                ? ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.mapView)).getMap().getMapStatus() : null;
        // The map opens at zoom 16.
        assertEquals(16f, status.zoom, 0);
        // The expected centre is not the given point. It is about 0.006 north and 0.0065 east of
        // it, checked within 0.001.
        assertEquals(30.265, status.target.latitude, 0.001);
        assertEquals(120.1365, status.target.longitude, 0.001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selfStudyExamListsTheNewsPagesOnAndOffersReservationInItsCities() throws Exception {
        SelfExamActivity exam = Robolectric.buildActivity(SelfExamActivity.class).setup().get();
        ListView news = ((PullToRefreshLayout<PullableListView>) exam.findViewById(R.id.refresh_layout)).getPullableView();
        // The first load fills 10 news rows.
        Await.until(() -> SchoolTestSupport.rows(news).size() == 10);
        assertEquals("自学直考新规解读", ((DriverNewsContent.ListEntity.ArticlesEntity) news.getItemAtPosition(1)).title);
        // The label shows the user's city. Its id, "30", is the cityid in the reservation URL
        // below.
        assertEquals("杭州", ((TextView) exam.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.rl_exam_reservation).getVisibility());
        // The reservation entry is visible in this city and opens a web page.
        exam.findViewById(R.id.rl_exam_reservation).performClick();
        Intent web = shadowOf(exam).getNextStartedActivity();
        assertEquals(WebViewNormalActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("mobile/api/selfexam?cityid=30"));

        exam.findViewById(R.id.tv_city).performClick();
        // Picking a city opens a screen for a result. Its result is passed back by hand, after
        // which the label shows the first city of that list.
        ShadowActivity.IntentForResult pick = shadowOf(exam).getNextStartedActivityForResult();
        SelfExamCityActivity cities = Robolectric.buildActivity(SelfExamCityActivity.class, pick.intent).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.lv_city);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(exam).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("南京", ((TextView) exam.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void theLearnersGuideShowsTheLatestHeadlines() throws Exception {
        StudyGuideActivity guide = Robolectric.buildActivity(StudyGuideActivity.class).setup().get();
        // Waiting on the first headline shows the data has loaded. The second headline is then
        // checked without waiting.
        Await.until(() -> SchoolTestSupport.texts(guide.findViewById(R.id.tv_news1)).contains("驾照年审新规"));
        assertTrue(SchoolTestSupport.texts(guide.findViewById(R.id.tv_news2)).contains("科目二倒车入库技巧"));
    }
}
