/*
 * Checks the new-car screens: the brand list with its letter side bar, the header chips and
 * hot-car card, a brand's series list, and the new-car banner on the home screen. Each test builds
 * fresh activities against the stub server and waits with Await.until for server data to replace
 * what is shown first. The position helper maps adapter items to display names so rows are found
 * by name whatever their index, and touch sends a single down event to the side bar.
 */
package com.quameto.cars;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.buycar.CarBrandBean;
import com.quameto.bean.buycar.CarSelectBean;
import com.quameto.bean.buycar.CarSeriesBean;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.buycar.CarSelectActivity;
import com.quameto.mvp.activitys.buycar.CarTypeDetailActivity;
import com.quameto.common.provider.BannerLoaderProvider;
import com.quameto.ui.activitys.NewCarActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarBuyingTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        CarsTestSupport.freshApp();
    }

    @Test
    public void brandsComeGroupedByLetterAndTheSideBarJumpsToALetter() throws Exception {
        Activity screen = Robolectric.buildActivity(NewCarActivity.class).setup().get();
        final ListView brands = (ListView) screen.findViewById(R.id.gplv_car_brand);
        // The bundled list shows first; the server's (it has 雷克萨斯 under L) replaces it.
        Await.until(() -> position(brands.getAdapter(), "雷克萨斯") > 0);
        View sideBar = screen.findViewById(R.id.ll_car_brand_sidebar);
        // The bar has eleven letters, so each takes one eleventh of its height.
        assertEquals(Arrays.asList("#", "A", "B", "C", "D", "F", "J", "L", "M", "R", "X"), CarsTestSupport.texts(sideBar));
        // Letter headers sit in the adapter as plain strings, so the row just before the first L
        // brand is "L".
        assertEquals("L", brands.getAdapter().getItem(position(brands.getAdapter(), "雷克萨斯") - 1));

        // A finger on the side bar's eighth letter, L.
        touch(sideBar, (7.5f / 11) * sideBar.getHeight());

        // A touch at 7.5/11 of the height lands in the middle of slot 7 counting from zero, the
        // eighth letter L, and the letter overlay shows it at once.
        assertEquals("L", ((TextView) screen.findViewById(R.id.tv_car_brand_letter)).getText().toString());
        // The jump is posted to the main looper; idling runs it and a layout pass brings
        // getFirstVisiblePosition up to date.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        brands.layout(0, 0, brands.getWidth(), brands.getHeight());
        assertEquals(position(brands.getAdapter(), "L"), brands.getFirstVisiblePosition());
    }

    @Test
    public void theHomeScreensNewCarTabShowsTheNewCarBanner() throws Exception {
        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), 1);
        final NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The banner provider must hold the list for key 8 before the new-car tab is opened.
        Await.until(() -> BannerLoaderProvider.get(RuntimeEnvironment.getApplication()).getBanners(8) != null);
        home.findViewById(R.id.rl_newcar).performClick();
        // The banner view is looked up on every poll because it exists only after the new-car tab
        // has been created.
        Await.until(() -> home.findViewById(R.id.fl_car_buying_banner) != null
                && home.findViewById(R.id.fl_car_buying_banner).getVisibility() == View.VISIBLE);
    }

    @Test
    public void headerShowsTheServersChipsAndTheHotCarAndAChipOpensTheFilter() throws Exception {
        Activity screen = Robolectric.buildActivity(NewCarActivity.class).setup().get();
        final View tags = screen.findViewById(R.id.ll_car_select_tag);
        Await.until(() -> CarsTestSupport.withText(tags, "美系车") != null);
        int hot = UserPrefs.getHotCarIndex();
        // The hot car is one of four candidates, index 0 to 3, and the shown name must be the one
        // at that index.
        assertTrue(hot >= 0 && hot < 4);
        assertEquals(Arrays.asList("大众", "丰田", "本田", "吉利").get(hot),
                ((TextView) screen.findViewById(R.id.tv_hot_car_name)).getText().toString());

        CarsTestSupport.withText(tags, "SUV").performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarSelectActivity.class.getName(), opened.getComponent().getClassName());
        // The SUV chip opens the filter with a CarSelectBean whose series level is "6".
        assertEquals("6", ((CarSelectBean) opened.getSerializableExtra("extparam")).getSeriesLevel());
    }

    @Test
    public void aBrandShowsItsSeriesByMakerAndASeriesOpensItsDetail() throws Exception {
        Activity screen = Robolectric.buildActivity(NewCarActivity.class).setup().get();
        final ListView brands = (ListView) screen.findViewById(R.id.gplv_car_brand);
        Await.until(() -> position(brands.getAdapter(), "雷克萨斯") > 0);
        int vw = position(brands.getAdapter(), "大众");
        // A null view is enough here; the click is resolved by position alone.
        brands.performItemClick(null, vw, 0);

        final ListView series = (ListView) screen.findViewById(R.id.gplv_car_series);
        Await.until(() -> position(series.getAdapter(), "途安") > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_car_series_mask).getVisibility());
        ListAdapter adapter = series.getAdapter();
        // Series are grouped under maker headers that are plain strings, so item 0 is a maker and
        // the row before a series is its maker.
        assertEquals("一汽-大众", adapter.getItem(0));
        assertEquals("上汽大众", adapter.getItem(position(adapter, "朗逸") - 1));
        assertNotNull(CarsTestSupport.withText(series, "13.18-18.59万"));

        series.performItemClick(null, position(adapter, "速腾"), 0);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarTypeDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The clicked series reaches the detail screen as a CarSeriesBean with id "101".
        assertEquals("101", ((CarSeriesBean) opened.getSerializableExtra("extparam")).getId());
    }

    @Test
    public void theHotCarIsPickedOnceAndAfterClosingComesBackTheNextDay() throws Exception {
        Activity screen = Robolectric.buildActivity(NewCarActivity.class).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.tv_hot_car_name);
        Await.until(() -> UserPrefs.getHotCarIndex() >= 0 && !name.getText().toString().isEmpty());
        int picked = UserPrefs.getHotCarIndex();
        // Later starts show the same car.
        screen = Robolectric.buildActivity(NewCarActivity.class).setup().get();
        // Waiting for a request lets the second screen finish its load before checking that the
        // earlier pick was kept.
        Await.until(() -> StubServer.data().requests().size() > 0);
        assertEquals(picked, UserPrefs.getHotCarIndex());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_hot_car).getVisibility());

        screen.findViewById(R.id.iv_hot_car_close).performClick();
        // Closing hides the card at once, and a restart on the same day keeps it hidden with the
        // index cleared to -1.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_hot_car).getVisibility());
        // The same day it stays hidden.
        screen = Robolectric.buildActivity(NewCarActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_hot_car).getVisibility());
        assertEquals(-1, UserPrefs.getHotCarIndex());

        // A day later a car is picked again.
        UserPrefs.setHotCarTime(System.currentTimeMillis() - 86400000L);
        // With the stored time moved back 86400000 ms, one day, the next start picks a car again.
        screen = Robolectric.buildActivity(NewCarActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_hot_car).getVisibility());
        assertTrue(UserPrefs.getHotCarIndex() >= 0);
    }

    /** The adapter position of the brand, series or letter of that name, or -1. */
    static int position(ListAdapter adapter, String name) {
        // A null adapter gives -1 because the loop condition fails before the first item.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Brands and series compare by their name fields; any other item, such as a letter or
            // maker header, compares by String.valueOf.
            String text = item instanceof CarBrandBean ? ((CarBrandBean) item).getBrandName()
                    : item instanceof CarSeriesBean ? ((CarSeriesBean) item).getName() : String.valueOf(item);
            if (name.equals(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void touch(View view, float y) {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at x 5; the letter check that follows relies on the bar
        // reacting to the down event alone.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    }
}
