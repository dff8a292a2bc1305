/*
 * Tests the car-model gallery list, its detail pager and share button, a Parcel round trip of a
 * loaded page, and date formatting, all against the stub server's carmodels list. The list is a
 * pull-to-refresh view whose adapter count includes header and footer rows, so expected counts add
 * those to the number of galleries. Paging is driven by scrolling to the last row and pulling up,
 * and the detail activity is built from the intent the list starts.
 */
package com.quameto.cars;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.Await;
import com.quameto.bean.CarModelContent;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.CarModelLoaderProvider;
import com.quameto.ui.activitys.CarModelActivity;
import com.quameto.ui.activitys.CarModelDetailActivity;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarModelTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        CarsTestSupport.freshApp();
    }

    @Test
    public void galleriesComeAPageAtATimeAndOneOpensAsASwipeablePagerWithShare() throws Exception {
        Activity screen = Robolectric.buildActivity(CarModelActivity.class).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_car_model_list);
        final ListView list = pull.getRefreshableView();
        // The first page holds 10 galleries.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 10);
        // getChildAt counts only attached views, so the first data row's child index is the header
        // count minus the first visible position.
        assertEquals("车展模特 白色跑车", CarsTestSupport.texts(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition())).get(0));

        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last row is selected and the looper idled first so that the pull-up starts loading
        // the next page.
        CarsTestSupport.pullUp(pull);
        // The second page adds 2 galleries for 12; the next pull finds no more and shows the
        // last-page toast.
        Await.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 12);
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CarsTestSupport.pullUp(pull);
        Await.until(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));

        list.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.rl_item_view).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(CarModelDetailActivity.class, opened).setup().get();
        assertEquals("车展模特 白色跑车", ((TextView) detail.findViewById(R.id.tv_base_title)).getText().toString());
        TextView position = (TextView) detail.findViewById(R.id.current_position);
        // The label reads current over total, counting from 1, for a gallery of two images.
        assertEquals("1/2", position.getText().toString());
        ((ViewPager) detail.findViewById(R.id.vp_car_model_detail)).setCurrentItem(1);
        // setCurrentItem updates the label before returning, so no waiting is needed.
        assertEquals("2/2", position.getText().toString());

        detail.findViewById(R.id.iv_btn_share).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPageOfGalleriesComesBackWholeFromAParcel() throws Exception {
        CarModelActivity screen = Robolectric.buildActivity(CarModelActivity.class).setup().get();
        final CarModelContent[] page = new CarModelContent[1];
        // The loader is called directly with the activity's inner request type; only finishUpdate
        // stores the page, so an error leaves page[0] null and the wait below never succeeds.
        CarModelLoaderProvider.get(screen).load(screen.new CarModelRequest(), new DataLoader.ResultCallback<CarModelContent>() {
            @Override
            public void finishUpdate(CarModelContent result) {
                page[0] = result;
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onError(String error) {
            }
        });
        Await.until(() -> page[0] != null);

        Parcel parcel = Parcel.obtain();
        page[0].writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading, otherwise createFromParcel would start
        // after the data just written.
        parcel.setDataPosition(0);
        CarModelContent copy = CarModelContent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(page[0].result.size(), copy.result.size());
        assertEquals(page[0].result.get(0).title, copy.result.get(0).title);
        assertEquals(page[0].result.get(0).content, copy.result.get(0).content);
    }

    @Test
    public void anAfternoonGalleryShowsItsTimeOnTheTwentyFourHourClock() throws Exception {
        Map<String, Object> afternoon = new HashMap<String, Object>();
        afternoon.put("id", 312);
        // 14:30 in the local zone on 15 December; the list must show it as "12-15 14:30", which a
        // 12-hour format would not give.
        afternoon.put("time", new GregorianCalendar(2016, Calendar.DECEMBER, 15, 14, 30).getTimeInMillis());
        afternoon.put("title", "车展模特 午后场");
        afternoon.put("titleimg", "http://localhost:18080/static/banner_car.png");
        afternoon.put("detail", "车展模特 午后场，共1张");
        afternoon.put("imgurls", Arrays.asList("http://localhost:18080/static/banner_car.png"));
        // The added gallery is the newest, so it appears as the first data row.
        StubServer.data().add("carmodels", afternoon);
        try {
            Activity screen = Robolectric.buildActivity(CarModelActivity.class).setup().get();
            final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_car_model_list)).getRefreshableView();
            Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
            View newest = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
            assertEquals("车展模特 午后场", ((TextView) newest.findViewById(R.id.tv_car_model_desc)).getText().toString());
            assertEquals("12-15 14:30", ((TextView) newest.findViewById(R.id.tv_car_model_date)).getText().toString());
        } finally {
            // The entry is removed under the store's lock in finally, so later tests never see the
            // extra gallery even when an assertion fails.
            synchronized (StubServer.data().lock()) {
                StubServer.data().list("carmodels").remove(afternoon);
            }
        }
    }
}
