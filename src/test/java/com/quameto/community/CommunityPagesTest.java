/*
 * Robolectric tests for the community pages a logged-in user acts on. They cover writing a post,
 * sending flowers and listing who sent them, taking a side in a debate, and a user's page with its
 * study records. Each test starts from fresh server data with u1001 logged in by setUp. Each then
 * checks both the screen text and the records that CommunityTestSupport.records reads from the
 * StubServer collections. The circle helper builds a feed screen directly from an id and a title,
 * skipping the home screen.
 */
package com.quameto.community;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.common.data.CollectItem;
import com.quameto.common.data.impl.EmojiHelper;
import com.quameto.mvp.activitys.examgroup.GroupDetailActivity;
import com.quameto.mvp.activitys.examgroup.MyStudyNoteActivity;
import com.quameto.mvp.activitys.examgroup.VideoGroupFragment;
import com.quameto.ui.activitys.examgroup.AdorersListActivity;
import com.quameto.ui.activitys.examgroup.GroupPostActivity;
import com.quameto.ui.activitys.examgroup.drivingrecord.RecordMainActivity;
import com.quameto.ui.views.examgroup.EmojiSpan;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a post, flowers and adorers, debates, study records, a user's page. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPagesTest {

    private Application app;

    @Before
    public void setUp() {
        app = CommunityTestSupport.freshApp();
        // Logged in before any screen is built, so every screen sees this user when it is created.
        CommunityTestSupport.login(app, "u1001", "小王学车");
    }

    /**
     * The title goes both into the CollectItem and into a separate title extra.
     */
    private GroupDetailActivity circle(String id, String title) {
        CollectItem item = new CollectItem();
        item.setInfoid(id);
        item.setTitle(title);
        return Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("extparam", item).putExtra("title", title)).setup().get();
    }

    @Test
    public void writeAPostInACircle() throws Exception {
        final GroupDetailActivity feed = circle("225", "说说");
        // The right title button of a circle feed opens the post editor.
        feed.getBtnRight().performClick();
        GroupPostActivity post = CommunityTestSupport.follow(feed, GroupPostActivity.class);
        EditText text = (EditText) post.findViewById(R.id.edtPubContent);
        text.setText("练车");
        post.findViewById(R.id.iv_btn_share).performClick();
        // Two characters are refused, since the editor needs at least four, and nothing is sent.
        assertEquals("请至少输入四个字！", ShadowToast.getTextOfLatestToast());

        text.setText("今天练了倒车入库");
        // The cursor is moved to the end so the emoji token is inserted after the text rather than
        // at position 0.
        text.setSelection(text.length());
        // Opens the emoji keyboard so its keys are in the view tree where emojiKey can find them.
        post.findViewById(R.id.btnSwitchFaceKeybord).performClick();
        emojiKey(post.getWindow().getDecorView(), "[:哈哈]").performClick();
        assertEquals("今天练了倒车入库[:哈哈]", text.getText().toString());
        post.findViewById(R.id.iv_btn_share).performClick();
        // The post is written asynchronously, so the test polls bbsposts until a record with this
        // exact content, emoji token included, exists.
        Await.until(() -> !CommunityTestSupport.records("bbsposts", "content", "今天练了倒车入库[:哈哈]").isEmpty());
        // The record's group field must be the id of the circle the editor was opened from.
        assertEquals("225", CommunityTestSupport.records("bbsposts", "content", "今天练了倒车入库[:哈哈]").get(0).get("group"));
        final ListView list = CommunityTestSupport.findList(feed.findViewById(R.id.fl_group_feed));
        Await.until(() -> CommunityTestSupport.rowTexts(list).toString().contains("今天练了倒车入库"));
        CharSequence shown = ((TextView) CommunityTestSupport.rowWith(list, "今天练了倒车入库").findViewById(R.id.tv_content)).getText();
        // In the feed row the stored token is covered by exactly one EmojiSpan.
        assertEquals(1, ((android.text.Spanned) shown).getSpans(0, shown.length(), EmojiSpan.class).length);
    }

    /**
     * Depth-first search for the view whose tag is the EmojiEntry with the given text. It returns
     * null when no key matches, and the caller then fails with a NullPointerException when it
     * clicks.
     */
    private static View emojiKey(View root, String token) {
        if (root.getTag() instanceof EmojiHelper.EmojiEntry && token.equals(((EmojiHelper.EmojiEntry) root.getTag()).text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = emojiKey(((ViewGroup) root).getChildAt(i), token);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void flowersToAGoddessAndHerAdorers() throws Exception {
        // This circle's summary counts contestants: 1 in the seed data.
        final GroupDetailActivity goddesses = circle("-1001", "学车女神");
        final ListView list = CommunityTestSupport.findList(goddesses.findViewById(R.id.fl_group_feed));
        Await.until(() -> CommunityTestSupport.rowTexts(list).toString().contains("小美"));
        assertEquals("已有1位学车女神参赛", ((TextView) goddesses.findViewById(R.id.tv_group_summary)).getText().toString());
        // Tapping the row's avatar opens that user's page.
        CommunityTestSupport.rowWith(list, "小美").findViewById(R.id.imvLogo).performClick();
        final MyStudyNoteActivity page = CommunityTestSupport.follow(goddesses, MyStudyNoteActivity.class);
        final TextView adorers = (TextView) page.findViewById(R.id.tv_note_adorers);
        // The seed data gives 10 flowers from 1 sender.
        Await.until(() -> "收到10朵鲜花 · 1人送花".equals(adorers.getText().toString()));
        Await.until(() -> ((TextView) page.findViewById(R.id.tv_note_user)).getText().toString().equals("小美 学车女神"));

        page.findViewById(R.id.btn_note_flower).performClick();
        AlertDialog gifts = (AlertDialog) ShadowDialog.getLatestDialog();
        // The gift dialog's title shows the current user's coins, 120 before sending.
        assertEquals("我的金币：120", shadowOf(gifts).getTitle().toString());
        // Picking the first gift sends 1 flower. Flowers go from 10 to 11, senders from 1 to 2,
        // and coins from 120 to 110.
        shadowOf(gifts).clickOnItem(0);
        Await.until(() -> "收到11朵鲜花 · 2人送花".equals(adorers.getText().toString()));
        // Coins are stored as a long, so the expected value is 110L, which assertEquals would not
        // match with an int 110.
        assertEquals(110L, CommunityTestSupport.records("bbsusers", "userid", "u1001").get(0).get("coins"));

        adorers.performClick();
        AdorersListActivity senders = CommunityTestSupport.follow(page, AdorersListActivity.class);
        final ListView rows = (ListView) senders.findViewById(R.id.lv_record);
        Await.until(() -> rows.getAdapter().getCount() == 2);
        // The seeded sender comes first and the new sender second, each with the number of flowers
        // sent.
        assertEquals("老李教练 送了10朵", rows.getAdapter().getItem(0));
        assertEquals("小王学车 送了1朵", rows.getAdapter().getItem(1));
    }

    @Test
    public void flowersCostCoins() throws Exception {
        // This user lacks the coins for the first gift.
        CommunityTestSupport.login(app, "u1006", "捣乱的人");
        final MyStudyNoteActivity page = Robolectric.buildActivity(MyStudyNoteActivity.class,
                new Intent(app, MyStudyNoteActivity.class).putExtra("STUDY_USER_ID", "u1005")).setup().get();
        // Waits for the adorer line so the flower button acts on a page that has loaded.
        Await.until(() -> ((TextView) page.findViewById(R.id.tv_note_adorers)).getText().length() > 0);
        page.findViewById(R.id.btn_note_flower).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Await.until(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        // Still one flowers record for u1005, so the refused gift stored nothing.
        assertEquals(1, CommunityTestSupport.records("bbsflowers", "to", "u1005").size());
    }

    @Test
    public void aDebateItsSidesAndPastDebates() throws Exception {
        // The debate screen takes a HashMap extra whose infoid is a Long, not a CollectItem.
        HashMap<String, Object> topic = new HashMap<String, Object>();
        topic.put("infoid", 2L);
        final VideoGroupFragment.GroupTopicArgueActivity debate = Robolectric.buildActivity(VideoGroupFragment.GroupTopicArgueActivity.class,
                new Intent(app, VideoGroupFragment.GroupTopicArgueActivity.class).putExtra("extparam", topic)).setup().get();
        final TextView header = (TextView) debate.findViewById(R.id.tv_argue_topic);
        // The header ends with each side's count, 1 and 1 before posting.
        Await.until(() -> header.getText().toString().endsWith("正方1人 · 反方1人"));
        List<String> opinions = CommunityTestSupport.rowTexts(CommunityTestSupport.findList(debate.findViewById(R.id.fl_argue_feed)));
        assertTrue(opinions.toString(), opinions.contains("同意") && opinions.contains("反对"));
        Await.until(() -> CommunityTestSupport.texts(debate.findViewById(R.id.ll_past)).contains("1人参与讨论"));

        // The yes button opens the editor for that side.
        debate.findViewById(R.id.btn_argue_yes).performClick();
        GroupPostActivity post = CommunityTestSupport.follow(debate, GroupPostActivity.class);
        ((EditText) post.findViewById(R.id.edtPubContent)).setText("倒库是基本功");
        ViewGroup groups = (ViewGroup) post.findViewById(R.id.PanelGroups);
        // At least one group must be offered, and the first is picked so the post has a circle.
        assertTrue(groups.getChildCount() > 0);
        groups.getChildAt(0).performClick();
        post.findViewById(R.id.iv_btn_share).performClick();
        // Posting on the yes side raises that count from 1 to 2 while the other stays at 1. The
        // record stores the side as topictype 1.
        Await.until(() -> header.getText().toString().endsWith("正方2人 · 反方1人"));
        assertEquals(1L, CommunityTestSupport.records("bbsposts", "content", "倒库是基本功").get(0).get("topictype"));
    }

    @Test
    public void aUsersPageAndStudyRecords() throws Exception {
        // Opens u1003's page and passes the nickname in as well.
        final MyStudyNoteActivity page = Robolectric.buildActivity(MyStudyNoteActivity.class,
                new Intent(app, MyStudyNoteActivity.class).putExtra("STUDY_USER_ID", "u1003")
                        .putExtra("INTENT_KEY_USERNICKNAME", "驾考小达人")).setup().get();
        final ListView posts = CommunityTestSupport.findList(page.findViewById(R.id.fl_note_feed));
        Await.until(() -> CommunityTestSupport.rowTexts(posts).toString().contains("科目二应该多练倒库"));
        assertTrue(CommunityTestSupport.rowTexts(posts).toString().contains("科目一刷题技巧"));

        page.findViewById(R.id.tv_note_record).performClick();
        RecordMainActivity records = CommunityTestSupport.follow(page, RecordMainActivity.class);
        final ListView rows = (ListView) records.findViewById(R.id.lv_record);
        // Five record rows are expected, and the first two give, per subject, the posts written
        // and the number of people taking part.
        Await.until(() -> rows.getAdapter().getCount() == 5);
        assertEquals("科目一：我发了1篇 · 2人参与", rows.getAdapter().getItem(0));
        assertEquals("科目二：我发了0篇 · 1人参与", rows.getAdapter().getItem(1));
        // Tapping the second row opens that circle's feed.
        rows.performItemClick(null, 1, 1);
        CommunityTestSupport.follow(records, GroupDetailActivity.class);
    }
}
