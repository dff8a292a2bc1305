/*
 * Drives the car series detail screen and the car selection list under Robolectric against the
 * stub server. The series detail test builds a CarSeriesBean from JSON and passes it as the
 * "extparam" extra, then checks the tabs, the price, the trim cards and the ask-price intent. The
 * drag test moves a simulated finger through drag() and reads the series header's top margin. The
 * selection tests read item names through names() after filter chips are clicked or the list is
 * scrolled to its end. setUp runs before each test so the stub server is up and UserPrefs points
 * at the current application's store.
 */
package com.quameto.cars;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quameto.Await;
import com.quameto.bean.buycar.CarSelectBean;
import com.quameto.bean.buycar.CarSeriesBean;
import com.quameto.mvp.activitys.buycar.CarSelectActivity;
import com.quameto.mvp.activitys.buycar.CarTypeDetailActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarSeriesTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        CarsTestSupport.freshApp();
    }

    @Test
    public void seriesDetailShowsTrimsBySaleStatusAndAsksTheLowestPrice() throws Exception {
        // The series id 101 reappears as seriesid=101 in the ask-price URL at the end, and
        // showPrice must reach the price view unchanged.
        CarSeriesBean series = new Gson().fromJson("{\"id\":\"101\",\"name\":\"速腾\",\"hasPrice\":1,\"showPrice\":\"13.18-18.59万\"}", CarSeriesBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeDetailActivity.class).putExtra("extparam", series);
        Activity screen = Robolectric.buildActivity(CarTypeDetailActivity.class, intent).setup().get();
        final View tabs = screen.findViewById(R.id.ll_car_type_tabs);
        // The tabs fill in only after the stub answers, so later assertions wait for three shown
        // texts; texts() skips views that are not VISIBLE, so a hidden tab keeps the count below
        // 3.
        Await.until(() -> CarsTestSupport.texts(tabs).size() == 3);
        assertEquals(Arrays.asList("在售", "即将上市", "停售"), CarsTestSupport.texts(tabs));
        assertEquals("13.18-18.59万", CarsTestSupport.texts(screen.findViewById(R.id.tv_price)).get(0));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_car_type);
        // The pager's first child is read as the on-sale page; withText returns null when no shown
        // text view under it matches, so each assertNotNull fails on a missing or hidden label.
        View onSale = pager.getChildAt(0);
        assertNotNull(CarsTestSupport.withText(onSale, "2017款 1.2T 自动舒适型"));
        assertNotNull(CarsTestSupport.withText(onSale, "14.28万起"));
        assertNotNull(CarsTestSupport.withText(onSale, "省0.50万"));

        // Robolectric records the intent the click starts instead of launching it, and
        // getNextStartedActivity below reads that recorded intent.
        screen.findViewById(R.id.btn_direct_ask_price).performClick();

        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewNormalActivity.class.getName(), web.getComponent().getClassName());
        // Checking only the URL's end keeps the test independent of the stub server's host and
        // port.
        assertTrue(web.getStringExtra("url").endsWith("/static/page.html?seriesid=101"));
    }

    @Test
    public void draggingTheTrimsUpHidesTheSeriesHeaderAndDraggingDownBringsItBack() throws Exception {
        CarSeriesBean series = new Gson().fromJson("{\"id\":\"101\",\"name\":\"速腾\",\"hasPrice\":1,\"showPrice\":\"13.18-18.59万\"}", CarSeriesBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeDetailActivity.class).putExtra("extparam", series);
        Activity screen = Robolectric.buildActivity(CarTypeDetailActivity.class, intent).setup().get();
        final View tabs = screen.findViewById(R.id.ll_car_type_tabs);
        Await.until(() -> CarsTestSupport.texts(tabs).size() == 3);
        View header = screen.findViewById(R.id.rl_car_header);
        int[] at = new int[2];
        header.getLocationInWindow(at);
        // The drag starts 40 px below the header's bottom edge in window coordinates, so the
        // finger lands on the trims area; for example, a header at y=100 with height 200 gives
        // below=340, and the drag ends at 340-600=-260, three header heights up.
        float below = at[1] + header.getHeight() + 40;

        drag(screen, below, below - 3 * header.getHeight());
        // After a full upward drag, the header must be pushed off by a negative top margin equal
        // to its own height.
        assertEquals(-header.getHeight(), ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);

        tabs.getLocationInWindow(at);
        // The header is now off screen, so the return drag starts 20 px under the tab row's bottom
        // instead.
        float top = at[1] + tabs.getHeight() + 20;
        drag(screen, top, top + 3 * header.getHeight());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
    }

    @Test
    public void seriesDetailOpenedWithoutASeriesClosesAtOnce() {
        // The intent has no extparam extra, so the activity has no series and must already be
        // finishing once setup returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeDetailActivity.class);
        Activity screen = Robolectric.buildActivity(CarTypeDetailActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
    }

    /** A slow finger from one height to another, then lifted. */
    private static void drag(Activity screen, float from, float to) {
        // All events share t as the down time, each move comes 100 ms after the one before, and
        // the up comes at t+1500, so the gesture is slow rather than a fling.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves split the distance evenly; from 340 to -260 each step is -60, so move i
            // lands at 340-60*i.
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
            // Idling the main looper after each move runs posted work, so the next move sees the
            // header's updated margin.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 100, to, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aChipFindsItsSeriesAndTheFilterRowsNarrowAndSortThem() throws Exception {
        // The chip sets seriesLevel 6 and -1 for price, country and brand; the six names asserted
        // next are the stub's answer before any filter row is clicked.
        CarSelectBean suv = new Gson().fromJson("{\"name\":\"SUV\",\"minPrice\":\"-1\",\"maxPrice\":\"-1\",\"countryId\":\"-1\","
                + "\"seriesLevel\":\"6\",\"brandId\":\"-1\",\"order\":0}", CarSelectBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSelectActivity.class).putExtra("extparam", suv);
        Activity screen = Robolectric.buildActivity(CarSelectActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_car_select);
        Await.until(() -> names(list.getAdapter()).size() == 6);
        assertEquals(Arrays.asList("途观L", "博越", "CR-V", "汉兰达", "宋", "奥迪Q2"), names(list.getAdapter()));

        CarsTestSupport.withText(screen.findViewById(R.id.ll_filter_order), "价格由低到高").performClick();
        // The order click keeps the count at six, so the wait keys on 宋 reaching the top instead
        // of on the size.
        Await.until(() -> names(list.getAdapter()).get(0).equals("宋"));
        assertEquals(Arrays.asList("宋", "博越", "CR-V", "途观L", "汉兰达", "奥迪Q2"), names(list.getAdapter()));

        // The 10-15万 price row narrows the list to two, and adding 德国 then leaves none, so the
        // empty view must become visible.
        CarsTestSupport.withText(screen.findViewById(R.id.ll_filter_price), "10-15万").performClick();
        Await.until(() -> names(list.getAdapter()).size() == 2);
        assertEquals(Arrays.asList("宋", "博越"), names(list.getAdapter()));
        CarsTestSupport.withText(screen.findViewById(R.id.ll_filter_country), "德国").performClick();
        Await.until(() -> names(list.getAdapter()).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_car_select_empty).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Opened with no chip extra, the list's first page brings ten names.
        Activity screen = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_car_select);
        Await.until(() -> names(list.getAdapter()).size() == 10);
        // Selecting the last item and forcing measure and layout brings the list's end into view
        // without a real scroll, and the wait then expects 15, five more names.
        list.setSelection(9);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        Await.until(() -> names(list.getAdapter()).size() == 15);
        assertEquals("奥迪Q2", names(list.getAdapter()).get(14));
    }

    /**
     * A null adapter gives an empty list, so waits that run before the adapter is set see size 0
     * instead of throwing; each item is cast to CarSeriesBean.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((CarSeriesBean) adapter.getItem(i)).getName());
        }
        return names;
    }
}
