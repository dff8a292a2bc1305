/*
 * Each test starts with a fresh app logged in as u1001. openPost builds circle 201's feed in
 * GroupDetailActivity and taps a post to reach TopicDetailActivity. The first test comments,
 * replies to another user's comment, likes it, and deletes its own comment through a long press
 * and its confirmation dialog. The second test checks that a long press on another user's comment
 * is refused, and the third opens a comment's thread and replies there. Stored results are read
 * back from "bbscomments" with CommunityTestSupport.records.
 */
package com.quameto.community;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.common.data.CollectItem;
import com.quameto.mvp.activitys.commentdetail.CommentDetailActivity;
import com.quameto.mvp.activitys.examgroup.GroupDetailActivity;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A post and its comments; comment, reply, like, delete; the comment thread. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    /**
     * A new application for every test, set in setUp before any screen is built.
     */
    private Application app;

    @Before
    public void setUp() {
        app = CommunityTestSupport.freshApp();
        CommunityTestSupport.login(app, "u1001", "小王学车");
    }

    /**
     * Passes the circle id as a CollectItem's infoid under "extparam". It waits until the feed
     * shows the post text, then taps that row's tv_content and returns the detail screen it
     * starts.
     */
    private TopicDetailActivity openPost(String circle, String text) throws Exception {
        CollectItem item = new CollectItem();
        item.setInfoid(circle);
        final GroupDetailActivity feed = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("extparam", item)).setup().get();
        final ListView list = CommunityTestSupport.findList(feed.findViewById(R.id.fl_group_feed));
        Await.until(() -> CommunityTestSupport.rowTexts(list).toString().contains(text));
        CommunityTestSupport.rowWith(list, text).findViewById(R.id.tv_content).performClick();
        return CommunityTestSupport.follow(feed, TopicDetailActivity.class);
    }

    /**
     * Fills the comment input and taps send. It works for any screen with these two ids, so both
     * the post detail and the comment thread use it.
     */
    private static void send(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_comment_input)).setText(text);
        screen.findViewById(R.id.btn_comment_send).performClick();
    }

    @Test
    public void commentReplyLikeAndDeleteOnAPost() throws Exception {
        TopicDetailActivity detail = openPost("201", "科目一刷题技巧");
        final ListView list = (ListView) detail.findViewById(R.id.lv_topic_detail);
        Await.until(() -> CommunityTestSupport.rowTexts(list).contains("总结得很好!"));

        send(detail, "很有用的帖子");
        Await.until(() -> CommunityTestSupport.rowTexts(list).contains("很有用的帖子"));

        // Tapping the comment icon on an existing comment sets it as the reply target, and the
        // input hint must then name its author.
        CommunityTestSupport.rowWith(list, "总结得很好!").findViewById(R.id.imvCommentIcon).performClick();
        assertEquals("回复老李教练：", ((EditText) detail.findViewById(R.id.et_comment_input)).getHint().toString());
        send(detail, "同意楼上");
        Await.until(() -> !CommunityTestSupport.records("bbscomments", "content", "同意楼上").isEmpty());
        // The reply must carry refid "1". The like check below reads this same comment by id "1".
        assertEquals("1", CommunityTestSupport.records("bbscomments", "content", "同意楼上").get(0).get("refid"));

        CommunityTestSupport.rowWith(list, "总结得很好!").findViewById(R.id.imvLikeicon).performClick();
        // likes is a list of user ids, and it must come to contain the logged-in user u1001.
        Await.until(() -> ((List<?>) CommunityTestSupport.records("bbscomments", "id", "1").get(0).get("likes")).contains("u1001"));

        View mine = CommunityTestSupport.rowWith(list, "很有用的帖子");
        // The position passed to the listener is found by building a view for each adapter
        // position, headers included; the last match wins. If none matches, it stays -1.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (CommunityTestSupport.texts(list.getAdapter().getView(i, null, list)).contains("很有用的帖子")) {
                position = i;
            }
        }
        // The listener must return true for the user's own comment and show a dialog; its positive
        // button confirms the deletion.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, mine, position, position));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> !CommunityTestSupport.rowTexts(list).contains("很有用的帖子"));
        // The comment must be gone both from the list and from the stored records.
        assertTrue(CommunityTestSupport.records("bbscomments", "content", "很有用的帖子").isEmpty());
    }

    @Test
    public void othersCommentsCannotBeDeleted() throws Exception {
        TopicDetailActivity detail = openPost("201", "科目一刷题技巧");
        final ListView list = (ListView) detail.findViewById(R.id.lv_topic_detail);
        Await.until(() -> CommunityTestSupport.rowTexts(list).contains("总结得很好!"));
        // For another user's comment, the long-click listener must return false, so no delete
        // dialog is offered.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, CommunityTestSupport.rowWith(list, "总结得很好!"), 1, 1));
    }

    @Test
    public void aCommentOpensItsThread() throws Exception {
        TopicDetailActivity detail = openPost("201", "科目一刷题技巧");
        final ListView list = (ListView) detail.findViewById(R.id.lv_topic_detail);
        Await.until(() -> CommunityTestSupport.rowTexts(list).contains("谢谢分享,学到了"));
        CommunityTestSupport.rowWith(list, "谢谢分享,学到了").findViewById(R.id.tv_content).performClick();
        // Tapping a comment's text opens CommentDetailActivity, which reuses the lv_topic_detail
        // id for its reply list.
        final CommentDetailActivity thread = CommunityTestSupport.follow(detail, CommentDetailActivity.class);
        final ListView replies = (ListView) thread.findViewById(R.id.lv_topic_detail);
        Await.until(() -> CommunityTestSupport.rowTexts(replies).toString().contains("不客气,一起加油"));
        send(thread, "加油加油");
        Await.until(() -> CommunityTestSupport.rowTexts(replies).toString().contains("加油加油"));
        Map<String, Object> reply = CommunityTestSupport.records("bbscomments", "content", "加油加油").get(0);
        // A reply sent from the thread must be stored with refid "2".
        assertEquals("2", reply.get("refid"));
    }
}
