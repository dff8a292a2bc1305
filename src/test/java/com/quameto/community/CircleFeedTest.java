/*
 * Robolectric tests that drive the community tab from the home screen into a circle's feed and
 * check what the feed lists and in what order. Both tests reach GroupDetailActivity by tapping a
 * view, then build the started activity with CommunityTestSupport.follow. Rows arrive
 * asynchronously from the StubServer data reset in setUp, so the tests poll with Await.until
 * before asserting. feedTexts reads the feed rows as strings for every check.
 */
package com.quameto.community;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.mvp.activitys.examgroup.GroupDetailActivity;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.views.examgroup.CircleHomeView;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab's circle cards, a circle's feed, its essence and its pages. */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedTest {

    private Application app;

    @Before
    public void setUp() {
        // Reset before each test so posts added or changed by an earlier test do not leak into the
        // counts asserted here.
        app = CommunityTestSupport.freshApp();
    }

    @Test
    public void communityCardOpensTheCircleFeed() throws Exception {
        // Starting from the launcher intent runs the guide screen's own routing, and follow fails
        // the test unless that routing starts NewHomeActivity.
        Activity guide = Robolectric.buildActivity(GuideActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        final NewHomeActivity home = CommunityTestSupport.follow(guide, NewHomeActivity.class);
        home.findViewById(R.id.rl_found).performClick();
        // Runs the main looper's queued work so the community tab's views exist before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The participant line is awaited first because the card texts appear only once the circle
        // data has loaded.
        Await.until(() -> CommunityTestSupport.texts(home.getWindow().getDecorView()).contains("有2位驾友参与讨论"));
        List<String> texts = CommunityTestSupport.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("科目一") && texts.contains("拿本"));

        View firstCard = home.findViewById(R.id.shequ_content);
        firstCard.findViewById(R.id.PanelGroup).performClick();
        final GroupDetailActivity feed = CommunityTestSupport.follow(home, GroupDetailActivity.class);
        Await.until(() -> feedTexts(feed).toString().contains("下周科目一考试"));
        String shown = feedTexts(feed).toString();
        // Compares positions in the joined row text, so the feed's order is checked and not just
        // which posts it contains.
        assertTrue(shown, shown.indexOf("科目一刷题技巧") < shown.indexOf("下周科目一考试"));
        assertEquals("2篇帖子 · 2人参与", ((android.widget.TextView) feed.findViewById(R.id.tv_group_summary)).getText().toString());

        // Switching to the essence tab reloads the list, and the exam post must then be gone.
        feed.findViewById(R.id.rb_group_essence).performClick();
        Await.until(() -> feedTexts(feed).toString().contains("科目一刷题技巧"));
        assertFalse(feedTexts(feed).toString().contains("下周科目一考试"));
    }

    @Test
    public void theGoddessLinkOpensItsCircleUnderItsOwnTitle() throws Exception {
        // Built directly rather than through the guide screen.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rl_found).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.shequ_content).findViewById(R.id.tv_goddess).performClick();
        GroupDetailActivity feed = CommunityTestSupport.follow(home, GroupDetailActivity.class);
        // The title comes from the link that was tapped.
        assertEquals("学车女神", ((android.widget.TextView) feed.findViewById(R.id.tv_base_title)).getText().toString());
        Await.until(() -> feedTexts(feed).contains("小美"));
    }

    /**
     * Finds the first ListView under the feed container and returns the visible, non-empty
     * TextView texts of every row its adapter builds.
     */
    static List<String> feedTexts(Activity feed) {
        return CommunityTestSupport.rowTexts(CommunityTestSupport.findList(feed.findViewById(R.id.fl_group_feed)));
    }
}
