/*
 * Drives the home screen against the stub server for a chosen car type and city, clicks served
 * entries (the tools grid, an activity tile, a discovery banner, the sprint entry and news rows),
 * and checks that each starts the expected activity and that this activity then shows served
 * content. Each test builds the home through home(), and open() reads the next started intent,
 * checks its class and builds that activity from it. child() and bannerPage() find the view to
 * click by its shown text or banner title, since served entries have no fixed position, and
 * Await.until polls until served data has arrived.
 */
package com.quameto.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.Action;
import com.quameto.bean.banner.BannerData;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.buycar.CarTypeDetailActivity;
import com.quameto.mvp.activitys.examgroup.VideoGroupFragment;
import com.quameto.ui.activitys.BiaozhiGridActivity;
import com.quameto.ui.activitys.CarModelActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.ui.activitys.examsprint.ExamSprintActivity;
import com.quameto.ui.activitys.jiakaopk.PKHomeActivity;
import com.quameto.ui.views.ScollBanner;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The served tools, tiles, banners and lists lead an offered car type to their screens. */
@RunWith(RobolectricTestRunner.class)
public class ServedEntriesTest {

    /**
     * freshApp must run before the UserPrefs writes, since it points UserPrefs' static store at
     * this test's Application; written earlier, the car type and city would go to a previous
     * test's store.
     */
    private NewHomeActivity home(int carType, String cityId) {
        StubServer.ensureStarted();
        HomeTestSupport.freshApp();
        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), carType);
        UserPrefs.setCityId(RuntimeEnvironment.getApplication(), cityId);
        // The prefs are written before the activity is built, so they are already in place when it
        // is created.
        return Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity takes intents from the shadow's queue of started activities in order,
     * so successive calls on the same home check successive starts, as the tools test does for the
     * logo tool and then the model tool.
     */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void theCarLogoAndCarModelToolsOpenTheirScreens() throws Exception {
        NewHomeActivity home = home(6, "30");
        home.findViewById(R.id.rl_tools).performClick();
        GridView tools = home.findViewById(R.id.gv_found_first_tools);
        // The grid is filled from the server after the click, so the test waits for the second
        // tile it needs before using either.
        Await.until(() -> child(tools, "美女车模") != null);

        View logos = child(tools, "车标大全");
        // performItemClick takes the position, which equals the child index here because the
        // grid's first child is item 0 while it is not scrolled.
        tools.performItemClick(logos, tools.indexOfChild(logos), 0);
        GridView countries = open(home, BiaozhiGridActivity.class).findViewById(R.id.gv_biaozhi_grid);
        Await.until(() -> child(countries, "中国") != null);

        View models = child(tools, "美女车模");
        tools.performItemClick(models, tools.indexOfChild(models), 0);
        ListView list = ((PullToRefreshListView) open(home, CarModelActivity.class).findViewById(R.id.lv_car_model_list)).getRefreshableView();
        // The list may have no adapter yet, and a list with headers or footers counts them in its
        // adapter, so served rows exist only once the count exceeds headers plus footers.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void aFreightDriverHasThePkTileAndTheDiscoveryBannerOpensTheCurrentDebate() throws Exception {
        NewHomeActivity home = home(6, "30");
        View tile = home.findViewById(R.id.exam_huodong_two);
        // The tile stays hidden until the served entries arrive; its tag then holds the Action
        // whose pagetype decides which screen a click opens.
        Await.until(() -> tile.getVisibility() == View.VISIBLE);
        assertEquals("pkhome", ((Action<?>) tile.getTag()).pagetype);
        tile.performClick();
        assertTrue(((TextView) open(home, PKHomeActivity.class).findViewById(R.id.tv_pk_best)).length() > 0);

        home.findViewById(R.id.rl_tools).performClick();
        ScollBanner banner = home.findViewById(R.id.public_banner);
        // Banner pages carry their BannerData as the view tag, so the page is found by title
        // rather than by its place in the rotation.
        Await.until(() -> bannerPage(banner, "本周辩论") != null);
        bannerPage(banner, "本周辩论").performClick();
        TextView topic = open(home, VideoGroupFragment.GroupTopicArgueActivity.class).findViewById(R.id.tv_argue_topic);
        // startsWith allows the topic view to show more text after the served topic title.
        Await.until(() -> topic.getText().toString().startsWith("科目二倒库和侧方哪个更该多练？"));
    }

    @Test
    public void theSprintClassListsHangzhousExamDates() throws Exception {
        NewHomeActivity home = home(5, "30");
        home.findViewById(R.id.exam_expand_chongci).performClick();
        ListView dates = open(home, ExamSprintActivity.class).findViewById(R.id.lv_sprint);
        // Two is the number of exam dates the stub serves for this car type and city.
        Await.until(() -> dates.getAdapter().getCount() == 2);
    }

    @Test
    public void aNewsRowOpensItsArticleAndItsRelatedCarRowTheCar() throws Exception {
        NewHomeActivity home = home(7, "1");
        home.findViewById(R.id.rl_tools).performClick();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.ptrlv_car_info)).getRefreshableView();
        Await.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // setSelection scrolls the first served row into place past the headers, because child()
        // only searches rows that are laid out as children.
        list.setSelection(list.getHeaderViewsCount());
        Await.until(() -> child(list, "全新轿车上市 售价区间公布") != null);
        View row = child(list, "全新轿车上市 售价区间公布");

        row.performClick();
        assertEquals("http://localhost:18080/static/page.html", open(home, WebViewNormalActivity.class).getIntent().getStringExtra("url"));
        // The related-car area sits inside the same news row and starts a second activity, checked
        // by the next open() call.
        row.findViewById(R.id.rl_relative_car).performClick();
        Activity car = open(home, CarTypeDetailActivity.class);
        // shows() searches the whole decor view, since the price can be in any view of the detail
        // screen.
        Await.until(() -> HomeTestSupport.shows(car.getWindow().getDecorView(), "9.99-15.39万"));
    }

    /** The child of the list or grid that shows the text, or null. */
    private static View child(android.view.ViewGroup parent, String text) {
        // Returns the direct child whose subtree shows the text; hidden children fail isShown and
        // so never match.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (HomeTestSupport.shows(parent.getChildAt(i), text)) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    private static View bannerPage(ScollBanner banner, String title) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            Object data = banner.getChildAt(i).getTag();
            // Pages whose tag is not BannerData are skipped, so non-banner children of the view
            // are ignored.
            if (data instanceof BannerData && title.equals(((BannerData) data).title)) {
                return banner.getChildAt(i);
            }
        }
        return null;
    }
}
