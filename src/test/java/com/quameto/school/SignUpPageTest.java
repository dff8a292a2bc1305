/*
 * Drives the home screen from the exam page to a school's detail page the way a user would,
 * checking each screen on the way. A hand-built drag gesture pages the exam ViewPager to its
 * second page. The school entry there opens SchoolListActivity, and a tap on the first listed
 * school opens DetailsActivity. Each next screen is built from the intent its predecessor recorded
 * as started, and Await.until polls for content that arrives asynchronously.
 */
package com.quameto.school;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.school.BaseSchoolItem;
import com.quameto.home.HomeTestSupport;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.school.SchoolListActivity;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up page is one swipe from the exam page and leads to the schools. */
@RunWith(RobolectricTestRunner.class)
public class SignUpPageTest {

    @Test
    public void aSwipeFromTheExamPageShowsTheSignUpPageWhichLeadsToASchoolsDetail() throws Exception {
        HomeTestSupport.freshApp();
        SchoolTestSupport.userInHangzhou();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.exam_viewpager);
        assertEquals(0, pager.getCurrentItem());

        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The drag runs along the pager's vertical centre in window coordinates, since the
        // activity dispatches touch events in window space.
        float y = at[1] + pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at 90% of the width, then ten moves 30 ms apart, each 8% further left, so move 5 is
        // at 50% at t+150 and move 10 lands at 0.9 − 0.8 = 10%; the up event at t+330 ends an 80%
        // leftward fling, which the pager settles onto page 1.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            home.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        // Both the page change and the school count text are polled for, as the count depends on
        // loaded data.
        Await.until(() -> pager.getCurrentItem() == 1 && SchoolTestSupport.texts(pager).contains("同城驾校总数3所"));

        home.findViewById(R.id.schoolLayout).performClick();
        SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) schools.findViewById(R.id.lv_school_page)).getRefreshableView();
        Await.until(() -> SchoolTestSupport.rows(list).size() == 3);
        // List positions count header views, so the first school row sits at position
        // getHeaderViewsCount(); with the list at its top, its child view has that same index.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(schools).getNextStartedActivity()).setup().get();
        Await.until(() -> detail.findViewById(R.id.detail_content) != null
                && detail.findViewById(R.id.detail_content).getVisibility() == View.VISIBLE);
        // The detail name must equal the first row's item name, tying the tapped row to the page
        // that opened.
        assertEquals(((BaseSchoolItem) SchoolTestSupport.rows(list).get(0)).getName(),
                ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
    }
}
