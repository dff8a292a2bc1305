/*
 * Robolectric test that opens a post and collects it, then checks that the footprints screen and
 * the collection screen both list it exactly once. The post detail is built straight from an
 * Intent carrying a CollectItem. The home screen is reached through the guide screen, and its
 * buttons start MineCollectActivity.
 */
package com.quameto.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.common.data.CollectItem;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.MineCollectActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A post read is kept in the footprints, a collected one in my collection. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Test
    public void readAndCollectedPostsAreListed() throws Exception {
        Application app = CommunityTestSupport.freshApp();
        // A logged-in user is needed so that reading and collecting are recorded for that user.
        CommunityTestSupport.login(app, "u1001", "小王学车");
        CollectItem post = new CollectItem();
        // Only the id is set, and the detail screen loads the rest of post 3 itself.
        post.setInfoid("3");
        final TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(app, TopicDetailActivity.class).putExtra("extparam", post)).setup().get();
        final ListView rows = (ListView) detail.findViewById(R.id.lv_topic_detail);
        Await.until(() -> CommunityTestSupport.rowTexts(rows).toString().contains("倒车入库看后视镜"));
        // The right title button collects the post, and the toast shows that the request finished.
        detail.getBtnRight().performClick();
        Await.until(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        Activity guide = Robolectric.buildActivity(GuideActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        NewHomeActivity home = CommunityTestSupport.follow(guide, NewHomeActivity.class);
        home.findViewById(R.id.rlFoot).performClick();
        assertShows(CommunityTestSupport.follow(home, MineCollectActivity.class), "倒车入库看后视镜");
        // Both taps start from the same home activity, and Robolectric hands out each started
        // intent only once, so this follow gets the collection screen and not the footprints one
        // again.
        home.findViewById(R.id.rlCollect).performClick();
        assertShows(CommunityTestSupport.follow(home, MineCollectActivity.class), "倒车入库看后视镜");
    }

    private static void assertShows(final MineCollectActivity screen, final String text) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_collect_list);
        // The adapter is set after loading, so a non-empty adapter is awaited before its texts are
        // read.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Await.until(() -> CommunityTestSupport.texts(list).toString().contains(text));
        // Exactly one item, so the post is not listed twice.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
