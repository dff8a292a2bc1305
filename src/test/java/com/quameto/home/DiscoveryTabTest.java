/*
 * Before each test, starts StubServer, resets the app, stores car type 1, builds the home screen
 * and taps rl_tools to open the discovery tab. The first test waits for both tool grids to show
 * the server's tools, taps the self-exam cell whose red flag is visible, and checks that
 * SelfExamActivity started and the flag became INVISIBLE. The second test checks that the news
 * feed's first page has 10 rows beyond the headers and that a pull-up gesture brings the total to
 * 15.
 */
package com.quameto.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.selfexam.SelfExamActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {

    private Activity home;

    @Before
    public void openDiscoveryTab() {
        StubServer.ensureStarted();
        HomeTestSupport.freshApp();
        // A later start: the user picked the small-car question bank on the first run.
        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), 1);
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rl_tools).performClick();
    }

    @Test
    public void toolGridsShowTheServersToolsAndATapOpensTheToolAndClearsItsRedDot() throws Exception {
        final GridView first = (GridView) home.findViewById(R.id.gv_found_first_tools);
        final GridView second = (GridView) home.findViewById(R.id.gv_found_second_tools);
        // The bundled default list is replaced by the stand-in's (its first block has 学习记录).
        Await.until(() -> cell(first, "学习记录") != null && cell(second, "积分商城") != null);
        View selfExam = cell(first, "自主约考");
        assertEquals(View.VISIBLE, selfExam.findViewById(R.id.iv_red_flag).getVisibility());

        // The position passed is the cell's child index in the grid, and the id passed is 0.
        first.performItemClick(selfExam, first.indexOfChild(selfExam), 0);

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SelfExamActivity.class.getName(), opened.getComponent().getClassName());
        // The cell is looked up again rather than reusing selfExam, so the flag check reads
        // whatever view the grid shows after the tap.
        Await.until(() -> cell(first, "自主约考") != null);
        assertEquals(View.INVISIBLE, cell(first, "自主约考").findViewById(R.id.iv_red_flag).getVisibility());
    }

    @Test
    public void newsFeedShowsTheFirstPageAndPullingUpLoadsTheNext() throws Exception {
        PullToRefreshListView feed = (PullToRefreshListView) home.findViewById(R.id.ptrlv_car_info);
        final ListView list = feed.getRefreshableView();
        // The first page adds 10 rows after the headers. The second load must add 5 more, making
        // header count plus 15.
        Await.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 10);
        // Scrolling to the last position lets its row be laid out, so shows can find the last
        // item's title.
        list.setSelection(list.getAdapter().getCount() - 1);
        Await.until(() -> HomeTestSupport.shows(list, "二手车保值率排行"));

        pullUp(feed);

        Await.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 15);
        list.setSelection(list.getAdapter().getCount() - 1);
        Await.until(() -> HomeTestSupport.shows(list, "越野车涉水测试"));
    }

    private static void pullUp(View view) {
        // The gesture starts 10 px above the view's bottom centre and moves up in 4 steps of 60 dp
        // each, 10 ms apart, then lifts at 60 ms. At density 1.0, the steps are 60 px and the
        // finger travels 240 px in total.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        float step = 60 * view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 4 * step, 0));
    }

    /** The grid cell whose name is the given text, or null. */
    private static View cell(GridView grid, String name) {
        // Only laid-out children are scanned, and names must match tv_tool_name's text exactly. A
        // cell that is off screen or has no name view gives null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.tv_tool_name);
            if (title != null && name.contentEquals(title.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }
}
