/*
 * Robolectric tests of SchoolListActivity. The activity holds a HomeSchoolFragment whose child
 * fragments are the school and coach pages, each with its own pull-to-refresh list. Each test
 * finds the page by fragment type, then drives the sort, filter and city popups from the
 * activity's header. It checks the row names, the detail intent, and the parameters the stub
 * server last received. The city preferences are read when the activity is built, so a test that
 * changes city rebuilds the activity.
 */
package com.quameto.school;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.bean.school.BaseSchoolItem;
import com.quameto.home.HomeTestSupport;
import com.quameto.ui.activitys.school.SchoolListActivity;
import com.quameto.ui.fragment.BaseListFragment;
import com.quameto.ui.fragment.HomeSchoolFragment;
import com.quameto.ui.fragment.ListCoachFragment;
import com.quameto.ui.fragment.ListSchoolFragment;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The school, coach and practice-partner lists with their sort, filter and city. */
@RunWith(RobolectricTestRunner.class)
public class SchoolListTest {

    /**
     * This is replaced in the coach test after the city is changed.
     */
    private SchoolListActivity activity;

    @Before
    public void open() {
        HomeTestSupport.freshApp();
        SchoolTestSupport.userInHangzhou();
        // An empty filterparams opens the default page. The coach test passes "page_coach"
        // instead.
        activity = Robolectric.buildActivity(SchoolListActivity.class,
                new Intent().putExtra("filterparams", "")).setup().get();
    }

    private <F extends Fragment> ListView list(Class<F> page) {
        // The HomeSchoolFragment is assumed to be the activity's first fragment. A different order
        // fails here with a ClassCastException.
        HomeSchoolFragment home = (HomeSchoolFragment) activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_school_page)).getRefreshableView();
            }
        }
        // The test fails if no child fragment of the requested type is showing.
        throw new AssertionError(page + " not shown");
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (Object row : SchoolTestSupport.rows(list)) {
            names.add(((BaseSchoolItem) row).getName());
        }
        return names;
    }

    /**
     * Waits for the exact count, then reads again, so the names returned are the loaded set and
     * not an earlier list.
     */
    private static List<String> awaitNames(ListView list, int count) throws Exception {
        Await.until(() -> names(list).size() == count);
        return names(list);
    }

    @Test
    public void schoolsOfTheUsersCitySortByPriceAndFilterByOffer() throws Exception {
        ListView schools = list(ListSchoolFragment.class);
        // The default city has 3 schools.
        assertEquals(3, awaitNames(schools, 3).size());

        activity.findViewById(R.id.sortLayout).performClick();
        // popup() returns the most recently opened popup, so it must be called right after the
        // click that opens it.
        SchoolTestSupport.popup().getContentView().findViewById(R.id.sort_price).performClick();
        // The first row changing shows that the reload has finished. Only then is the full order
        // compared.
        Await.until(() -> names(schools).indexOf("浙江万里驾校") == 0);
        assertEquals(java.util.Arrays.asList("浙江万里驾校", "杭州交运驾校", "西湖驾校"), names(schools));

        activity.findViewById(R.id.filterLayout).performClick();
        PopupWindow filter = SchoolTestSupport.popup();
        filter.getContentView().findViewById(R.id.filter_type_4).performClick();
        // The chosen offer type takes effect only on confirm. Type 4 leaves only 西湖驾校.
        filter.getContentView().findViewById(R.id.filter_confirm).performClick();
        assertEquals(java.util.Arrays.asList("西湖驾校"), awaitNames(schools, 1));

        int row = schools.getHeaderViewsCount();
        schools.performItemClick(schools.getChildAt(row), row, row);
        Intent detail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.quameto.ui.activitys.DetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The row click carries the school's id, 3003, in the DetailRequest.
        assertEquals(3003, ((com.quameto.common.request.DetailRequest) detail.getSerializableExtra("extparam")).id);
    }

    @Test
    public void anotherCityFromThePopupReloadsAndThePullAtTheEndPagesOn() throws Exception {
        ListView schools = list(ListSchoolFragment.class);
        awaitNames(schools, 3);
        activity.findViewById(R.id.cityNameLayout).performClick();
        PopupWindow city = SchoolTestSupport.popup();
        ListView pros = (ListView) city.getContentView().findViewById(R.id.lv_filter_pro);
        ListView cities = (ListView) city.getContentView().findViewById(R.id.lv_filter_city);
        // The province is found by name, since its position in the list is not fixed. Clicking it
        // fills the city list that the next line uses.
        for (int i = 0; i < pros.getCount(); i++) {
            if ("北京".equals(((com.quameto.bean.Pro) pros.getItemAtPosition(i)).name)) {
                pros.performItemClick(null, i, i);
            }
        }
        // Picking the first city of that province finishes the choice and reloads the page.
        cities.performItemClick(null, 0, 0);

        // The new city's first page has 10 schools, and the city label is updated.
        assertEquals(10, awaitNames(schools, 10).size());
        assertEquals("北京", ((android.widget.TextView) activity.findViewById(R.id.cityNameTv)).getText().toString());
        // The first child fragment is taken as the school page.
        BaseListFragment<?> page = (BaseListFragment<?>) ((HomeSchoolFragment) activity.getSupportFragmentManager()
                .getFragments().get(0)).getChildFragmentManager().getFragments().get(0);
        // onRefresh is called directly on the page's view to trigger the next load. The count
        // going from 10 to 12 shows that 2 more rows were appended.
        page.onRefresh((PullToRefreshListView) page.getView().findViewById(R.id.lv_school_page));
        assertEquals(12, awaitNames(schools, 12).size());
    }

    @Test
    public void coachesSortByPraiseInTheChosenCity() throws Exception {
        // The city is changed before the activity is rebuilt, because the preferences are read
        // when it is built.
        SchoolTestSupport.userIn("1", "北京", "1", "北京", "39.99391", "116.451479");
        activity = Robolectric.buildActivity(SchoolListActivity.class,
                new Intent().putExtra("filterparams", "page_coach")).setup().get();
        ListView coaches = list(ListCoachFragment.class);
        awaitNames(coaches, 3);
        activity.findViewById(R.id.coachKoubeiLayout).performClick();
        // Sorting by praise is complete when the first name changes.
        Await.until(() -> names(coaches).indexOf("张教练") == 0);
        assertEquals(java.util.Arrays.asList("张教练", "王教练", "李教练"), names(coaches));
        // The last "list" request must carry koubei sorted descending inside its filter parameter.
        assertTrue(String.valueOf(SchoolTestSupport.lastRequest("list").get("filter")).contains("\"koubei\":\"desc\""));
    }
}
