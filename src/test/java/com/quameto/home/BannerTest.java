/*
 * Tests banner slots served by StubServer, which is started once for the class and reset after
 * each test; the cached slot versions in UserPrefs are cleared before each test. One test opens
 * the discovery tab and checks that its banner shows the served title and that the served picture
 * is actually drawn. Another edits server records to check that a slot whose version is unchanged
 * keeps its cached banners while a slot with a new version is replaced. The third opens the
 * drawer, checks the mixed banner and its two dots, and counts "adplus" requests across 60 s of
 * looper time.
 */
package com.quameto.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quameto.Await;
import com.quameto.bean.banner.BannerData;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.BannerLoaderProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.found.HomeFoundFragment;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.views.ScollBanner;
import com.quameto.ui.views.autoscroll.AutoScrollViewPager;
import com.quameto.zgz.R;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void emptyCache() {
        // The slot versions are kept in preferences that outlive one test: start with none cached.
        UserPrefs.setFoundAdVersion("");
        UserPrefs.setWelfareAdVersion("");
    }

    @After
    public void resetServer() {
        // Undoes the record edits that aSlotWhoseVersionIsUnchangedKeepsItsCachedBanners makes, so
        // later tests see the original banners.
        StubServer.data().reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void discoveryTabShowsItsSlotsBannersFromTheServer() throws Exception {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The stored discovery version becoming "2" shows the banners were fetched; only then is
        // the tab opened.
        Await.until(() -> "2".equals(UserPrefs.getFoundAdVersion()));
        home.findViewById(R.id.rl_tools).performClick();
        ScollBanner banner = found(home).getView().findViewById(R.id.public_banner);
        Await.until(() -> banner.getChildCount() > 0);
        assertTrue(banner.isShown());
        // Each banner child's tag holds its BannerData, whose title must match the served record.
        assertEquals("热门车型", ((BannerData) banner.getChildAt(0).getTag()).title);
        // The served picture is drawn, not the grey placeholder.
        View image = banner.getChildAt(0);
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/data/static/banner_car.png"));
        // The reference colour is the served file's pixel at (0,0), compared with pixel (1,1) of
        // the drawn view.
        int served = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
        Await.until(() -> {
            // The view is redrawn into a new bitmap on every poll, so the wait ends only once the
            // loaded picture, not the placeholder, is drawn.
            Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(drawn));
            return drawn.getPixel(1, 1) == served;
        });
    }

    @Test
    public void aSlotWhoseVersionIsUnchangedKeepsItsCachedBanners() throws Exception {
        // The first load stores discovery version "2" in UserPrefs; the wait confirms it before
        // the server data changes.
        loadBanners();
        Await.until(() -> "2".equals(UserPrefs.getFoundAdVersion()));
        // The server changes the discovery banners but not their version; welfare gets a new one.
        record("discoverybanad").put("data", record("welfaremiddlebanad").get("data"));
        // The discovery data now differs but its version stays the same, while the welfare slot's
        // version becomes "9".
        record("welfaremiddlebanad").put("version", "9");
        loadBanners();
        // The welfare version becoming "9" shows the second load has been handled. getBanners(11)
        // must still give the first load's discovery title, while getBanners(10) gives the welfare
        // data.
        Await.until(() -> "9".equals(UserPrefs.getWelfareAdVersion()));
        List<BannerData> discovery = BannerLoaderProvider.get(RuntimeEnvironment.getApplication()).getBanners(11);
        assertEquals("热门车型", discovery.get(0).title);
        assertEquals("金币换好礼", BannerLoaderProvider.get(RuntimeEnvironment.getApplication()).getBanners(10).get(0).title);
    }

    @Test
    public void drawerShowsTheMixedAdAndRefreshesItOnItsInterval() throws Exception {
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = controller.get();
        // The drawer opens without its slide (Robolectric draws no animation frames).
        ((DrawerLayout) home.findViewById(R.id.drawerlayout)).openDrawer(Gravity.LEFT, false);
        AutoScrollViewPager pager = home.findViewById(R.id.asvp_mix_banner);
        Await.until(() -> pager.getChildCount() > 0);
        assertTrue(pager.isShown());
        LinearLayout dots = home.findViewById(R.id.ll_mix_indicator);
        assertEquals(View.VISIBLE, dots.getVisibility());
        // The indicator row must be visible and hold exactly two dots.
        assertEquals(2, dots.getChildCount());
        // Paused and resumed with the drawer open, the banner goes on and asks again after 60 s.
        controller.pause().resume();
        // The request count is taken after resume, so only requests made afterwards count; 60 s of
        // main-looper time must produce at least one more "adplus" request.
        int asked = adRequests();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Await.until(() -> adRequests() > asked);
    }

    private static void loadBanners() {
        // Loads slot 11 with a callback that ignores every outcome; the tests observe the result
        // only through UserPrefs versions and getBanners.
        BannerLoaderProvider.get(RuntimeEnvironment.getApplication()).load(11, new DataLoader.ResultCallback<List<BannerData>>() {
            @Override
            public void finishUpdate(List<BannerData> data) {
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private static Map<String, Object> record(String slot) {
        // Returns the server's banner record for a slot, which the test edits in place with put
        // before reloading.
        return StubServer.data().find("banners", "slot", slot);
    }

    private static int adRequests() {
        int n = 0;
        // Counts the server's logged requests whose path is "adplus"; the path is compared in that
        // order, so a missing path simply does not count.
        for (Map<String, Object> request : StubServer.data().requests()) {
            if ("adplus".equals(request.get("path"))) {
                n++;
            }
        }
        return n;
    }

    private static Fragment found(NewHomeActivity home) {
        // Returns the attached HomeFoundFragment, or fails with an AssertionError when the
        // discovery tab has none.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFoundFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no discovery tab");
    }
}
