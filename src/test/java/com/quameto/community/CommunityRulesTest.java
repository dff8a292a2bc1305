/*
 * Robolectric tests of the rules behind the community screens: feed paging, cutting long posts
 * around emoji tokens, answers and likes on a question, ownership of news comments, the photo
 * limit per post, and muted users. Several tests add records straight into StubServer data before
 * building a screen. They then read the outcome back from the screen and from the stored records.
 * setUp logs in u1002 on fresh data, and some tests switch user midway with login, which
 * overwrites the stored user.
 */
package com.quameto.community;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.PhotoItem;
import com.quameto.common.data.CollectItem;
import com.quameto.mvp.activitys.examgroup.GroupDetailActivity;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.mvp.model.CommentModel;
import com.quameto.ui.activitys.examgroup.GroupPostActivity;
import com.quameto.ui.activitys.examgroup.photo.PhotoSelectActivity;
import com.quameto.ui.views.examgroup.EmojiSpan;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the community screens rest on: feed pages, answers and likes on questions,
 *  news comments, photos per post, muted users. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = CommunityTestSupport.freshApp();
        // Default user for every test here, and tests that need another user log in again.
        CommunityTestSupport.login(app, "u1002", "老李教练");
    }

    private GroupDetailActivity circle(String id) {
        CollectItem item = new CollectItem();
        item.setInfoid(id);
        return Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("extparam", item)).setup().get();
    }

    @Test
    public void theFeedComesTenPostsAPage() throws Exception {
        // Twelve added posts in circle 202 plus the one already there make 13, enough for a second
        // page.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> post = new LinkedHashMap<String, Object>();
            post.put("infoid", String.valueOf(100 + i));
            post.put("group", "202");
            post.put("userid", "u1003");
            post.put("content", "练车日记第" + i + "天");
            // Times one millisecond apart give each post a distinct creation time.
            post.put("createtime", 1482000000000L + i);
            StubServer.data().add("bbsposts", post);
        }
        GroupDetailActivity feed = circle("202");
        final ListView list = CommunityTestSupport.findList(feed.findViewById(R.id.fl_group_feed));
        // The first page holds 10 posts. rows leaves out items with a negative view type, so the
        // last item, which holds the load-more text, is not counted.
        Await.until(() -> list.getAdapter() != null && CommunityTestSupport.rows(list).size() == 10);
        TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        // After loading more there are 10 + 3 = 13 posts, the existing one among them.
        Await.until(() -> CommunityTestSupport.rows(list).size() == 13);
        assertTrue(CommunityTestSupport.rowTexts(list).toString().contains("倒车入库看后视镜"));
        // The view read before the click now shows that there is nothing more, so its text is
        // updated in place.
        assertEquals("没有更多了", more.getText().toString());
    }

    @Test
    public void aLongPostIsCutAfterItsWholeEmojisAndOnlyEmojiTextsBecomeImages() throws Exception {
        // The text is 7 + 5 (the token) + 14 + 9 × 10 = 116 characters long. The cut at 100
        // therefore falls inside the repeated phrase, and the token stays whole.
        String content = "科目二一次过了[:噢耶]练车时把多余的小动作都删除了" + "坡道定点要控制好离合".repeat(9);
        Map<String, Object> post = new LinkedHashMap<String, Object>();
        post.put("infoid", "300");
        post.put("group", "202");
        post.put("userid", "u1003");
        post.put("content", content);
        post.put("createtime", 1490000000000L);
        StubServer.data().add("bbsposts", post);
        GroupDetailActivity feed = circle("202");
        final ListView list = CommunityTestSupport.findList(feed.findViewById(R.id.fl_group_feed));
        Await.until(() -> list.getAdapter() != null && CommunityTestSupport.rowTexts(list).toString().contains("科目二一次过了"));
        TextView shown = (TextView) CommunityTestSupport.rowWith(list, "科目二一次过了").findViewById(R.id.tv_content);
        // The shown text is the first 100 characters followed by the read-more suffix.
        assertEquals(content.substring(0, 100) + "...查看全文", shown.getText().toString());
        List<String> images = new ArrayList<String>();
        Spanned text = (Spanned) shown.getText();
        // Gathers the text that each EmojiSpan covers, and this must be exactly the one token.
        for (EmojiSpan span : text.getSpans(0, text.length(), EmojiSpan.class)) {
            images.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        assertEquals(asList("[:噢耶]"), images);
    }

    @Test
    public void answerAndLikeAQuestion() throws Exception {
        CollectItem question = new CollectItem();
        question.setInfoid("4");
        // Type 1 is set together with the id of question post 4.
        question.setType("1");
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(app, TopicDetailActivity.class).putExtra("extparam", question)).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.lv_topic_detail);
        Await.until(() -> CommunityTestSupport.rowTexts(list).toString().contains("夜间会车用近光"));
        ((EditText) detail.findViewById(R.id.et_comment_input)).setText("记住口诀多练习");
        detail.findViewById(R.id.btn_comment_send).performClick();
        // The new answer shows up as a row text of its own.
        Await.until(() -> CommunityTestSupport.rowTexts(list).contains("记住口诀多练习"));

        CommunityTestSupport.rowWith(list, "科目三灯光考试").findViewById(R.id.imvLikeicon).performClick();
        // A like is stored as the user's id in the post's likes list.
        Await.until(() -> ((List<?>) CommunityTestSupport.records("bbsposts", "infoid", "4").get(0).get("likes")).contains("u1002"));
        // A second tap on the same icon removes the like and empties the list, so likes toggle.
        CommunityTestSupport.rowWith(list, "科目三灯光考试").findViewById(R.id.imvLikeicon).performClick();
        Await.until(() -> ((List<?>) CommunityTestSupport.records("bbsposts", "infoid", "4").get(0).get("likes")).isEmpty());
    }

    @Test
    public void newsCommentsLikesAndDeletion() throws Exception {
        // A one-slot array lets the anonymous callback hand back ok on success or the error
        // message.
        final Object[] done = new Object[1];
        CommentModel.ResultCallback callback = new CommentModel.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done[0] = "ok";
            }

            @Override
            public void onError(String msg) {
                done[0] = msg;
            }
        };
        CommentModel model = new CommentModel(app);
        // A comment on news 77 is stored under infoid news77, which the lookup below relies on.
        model.addComment("1", "77", "好文章", callback);
        Await.until(() -> done[0] != null);
        assertEquals("ok", done[0]);
        // The comment's id is read back so the delete calls can name it.
        String id = String.valueOf(CommunityTestSupport.records("bbscomments", "infoid", "news77").get(0).get("id"));

        // Cleared before each call so the wait sees this call's result and not the previous one.
        done[0] = null;
        model.addLike("1", "77", callback);
        Await.until(() -> done[0] != null);
        assertEquals("[u1002]", CommunityTestSupport.records("bbsnewslikes", "infoid", "77").get(0).get("likes").toString());

        // As a different user the delete must fail with the ownership message.
        CommunityTestSupport.login(app, "u1001", "小王学车");
        done[0] = null;
        model.deleteComment("1", "77", id, callback);
        Await.until(() -> done[0] != null);
        assertEquals("只能删除自己的评论", done[0]);

        CommunityTestSupport.login(app, "u1002", "老李教练");
        done[0] = null;
        model.deleteComment("1", "77", id, callback);
        Await.until(() -> done[0] != null);
        // Back as the author, the delete succeeds and no comment for news77 remains.
        assertTrue(CommunityTestSupport.records("bbscomments", "infoid", "news77").isEmpty());
    }

    @Test
    public void aPostCarriesAtMostNinePhotos() throws Exception {
        GroupDetailActivity feed = circle("225");
        feed.getBtnRight().performClick();
        GroupPostActivity post = CommunityTestSupport.follow(feed, GroupPostActivity.class);
        post.findViewById(R.id.btn_picture).performClick();
        // The picture button starts the photo picker, and the test supplies the picker's result
        // itself.
        Intent picker = shadowOf(post).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        // Eleven real 8×8 JPEG files are written to the cache so each path can be read.
        for (int i = 0; i < 11; i++) {
            File file = new File(app.getCacheDir(), "pick" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            PhotoItem item = new PhotoItem();
            item.path = "file://" + file.getPath();
            picked.add(item);
        }
        // Returns the picked list as the picker's result, with request code 101 and the list under
        // img_paths.
        shadowOf(post).receiveResult(picker, 101, new Intent().putExtra("img_paths", picked));
        ((EditText) post.findViewById(R.id.edtPubContent)).setText("今天的练车照片");
        post.findViewById(R.id.iv_btn_share).performClick();
        Await.until(() -> !CommunityTestSupport.records("bbsposts", "content", "今天的练车照片").isEmpty());
        // Of the 11 photos picked, 9 are stored with the post.
        assertEquals(9, ((List<?>) CommunityTestSupport.records("bbsposts", "content", "今天的练车照片").get(0).get("images")).size());
    }

    @Test
    public void aMutedUserCannotPost() throws Exception {
        // The server data marks u1006 as muted.
        CommunityTestSupport.login(app, "u1006", "捣乱的人");
        GroupDetailActivity feed = circle("225");
        feed.getBtnRight().performClick();
        GroupPostActivity post = CommunityTestSupport.follow(feed, GroupPostActivity.class);
        ((EditText) post.findViewById(R.id.edtPubContent)).setText("我要发广告了");
        post.findViewById(R.id.iv_btn_share).performClick();
        Await.until(() -> "您已被管理员禁言！".equals(ShadowToast.getTextOfLatestToast()));
        // The refused post leaves no record.
        assertTrue(CommunityTestSupport.records("bbsposts", "content", "我要发广告了").isEmpty());
    }
}
