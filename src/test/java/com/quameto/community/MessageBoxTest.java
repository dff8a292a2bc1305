/*
 * Tests the message box and unread counts. In the first test, user u1002 comments. Then user
 * u1001's unread counts are read through DatabaseManager.loadMessageCount, and the box is opened
 * from the home screen reached via GuideActivity. After the replies have been shown, both counts
 * must drop to zero, and the home badge must hide once rl_found is tapped. A reply row must then
 * open the post detail. The second test passes a parsed push payload to PushMessageHandler and
 * builds MessageActivity from the started intent, which must open on page index 1.
 */
package com.quameto.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quameto.Await;
import com.quameto.bean.push.PushBean;
import com.quameto.bean.api.ApiMessageCount;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.mvp.model.CommentModel;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.examgroup.message.BadgeView;
import com.quameto.ui.activitys.examgroup.message.MessageActivity;
import com.quameto.ui.activitys.examgroup.message.PushMessageHandler;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message box, the messages comments leave, the unread count and the badge the
 *  community tab updates. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    /**
     * Slot 0 holds the other-message count and slot 1 the system count. Both are written by the
     * loadMessageCount callback and read by the tests after readUnreadCount returns.
     */
    private final int[] unread = new int[2];

    private void readUnreadCount(Application app, String userid) throws Exception {
        // Slot 0 is reset to -1 so the wait below ends only on a fresh answer, since 0 is a valid
        // count. onFail leaves it at -1, so a failed request never ends the wait.
        unread[0] = -1;
        DatabaseManager.getInstance(app).loadMessageCount(userid, new VolleyUtil.ResultCallback<ApiMessageCount>() {
            @Override
            public void onSuccess(ApiMessageCount response) {
                unread[0] = response.getResult().getOthunreadcount();
                unread[1] = response.getResult().getSysunreadcount();
            }

            @Override
            public void onFail(com.android.volley.VolleyError error) {
            }
        });
        Await.until(() -> unread[0] >= 0);
    }

    @Test
    public void aReplyReachesTheMessageBoxAndIsReadThere() throws Exception {
        Application app = CommunityTestSupport.freshApp();
        CommunityTestSupport.login(app, "u1002", "老李教练");
        // As u1002, adds a comment. The wait ends once a "messages" record with that content
        // exists, before the test switches user.
        new CommentModel(app).addComment("3", "4", "会车用近光灯", null);
        Await.until(() -> !CommunityTestSupport.records("messages", "content", "会车用近光灯").isEmpty());

        CommunityTestSupport.login(app, "u1001", "小王学车");
        readUnreadCount(app, "u1001");
        // After that comment, u1001 must have 2 other-message unreads and 1 system unread.
        assertEquals(2, unread[0]);
        assertEquals(1, unread[1]);

        // Starts from GuideActivity with the package's launch intent and follows it to
        // NewHomeActivity, as on an app start.
        Activity guide = Robolectric.buildActivity(GuideActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        NewHomeActivity home = CommunityTestSupport.follow(guide, NewHomeActivity.class);
        home.findViewById(R.id.rlMessage).performClick();
        final MessageActivity box = CommunityTestSupport.follow(home, MessageActivity.class);
        final ListView replies = CommunityTestSupport.findList(box.findViewById(R.id.vp_message));
        Await.until(() -> CommunityTestSupport.rowTexts(replies).toString().contains("会车用近光灯"));
        List<String> shown = CommunityTestSupport.rowTexts(replies);
        // The comment text must be listed above the "replied to your question" line in the row
        // texts, and both must be present; indexOf gives -1 for a missing one.
        assertTrue(shown.toString(), shown.indexOf("会车用近光灯") < shown.indexOf("老李教练回复了你的提问"));

        // Once the box has shown the replies, both unread counts read from the server must be 0.
        readUnreadCount(app, "u1001");
        assertEquals(0, unread[0]);
        assertEquals(0, unread[1]);
        final View badge = badgeOf(home.findViewById(R.id.tvMessage));
        // The badge is still visible right after reading. It only hides after rl_found is tapped,
        // while ivMessage stays visible.
        assertEquals(View.VISIBLE, badge.getVisibility());
        home.findViewById(R.id.rl_found).performClick();
        Await.until(() -> badge.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivMessage).getVisibility());

        // The first data row's position is the header count. Clicking it with a freshly built view
        // must start TopicDetailActivity from the box.
        int row = replies.getHeaderViewsCount();
        replies.performItemClick(replies.getAdapter().getView(row, null, replies), row, row);
        CommunityTestSupport.follow(box, TopicDetailActivity.class);
    }

    /** The badge over the home screen's message row (a sibling of the row's text). */
    private static View badgeOf(View target) {
        // Scans the siblings of target under its parent and returns the first BadgeView. It throws
        // AssertionError when none exists, so the test fails with a message rather than a cast or
        // null error.
        ViewGroup frame = (ViewGroup) target.getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof BadgeView) {
                return frame.getChildAt(i);
            }
        }
        throw new AssertionError("no badge over the view");
    }

    @Test
    public void aMessagePushOpensItsTab() throws Exception {
        Application app = CommunityTestSupport.freshApp();
        CommunityTestSupport.login(app, "u1001", "小王学车");
        // The push content is parsed from fixed JSON with Gson; handlePush must start an activity
        // on the application.
        PushMessageHandler.getInstance().handlePush(app, new Gson().fromJson(
                "{\"type\":\"M$2\",\"action\":\"n\",\"title\":\"系统通知\"}", PushBean.Content.class));
        Intent push = shadowOf(app).getNextStartedActivity();
        MessageActivity box = Robolectric.buildActivity(MessageActivity.class, push).setup().get();
        final ViewPager pager = (ViewPager) box.findViewById(R.id.vp_message);
        // The intent built by the push handler must select the second pager page, and that page
        // must later show the welcome text.
        assertEquals(1, pager.getCurrentItem());
        Await.until(() -> CommunityTestSupport.texts(pager).toString().contains("欢迎加入"));
    }
}
