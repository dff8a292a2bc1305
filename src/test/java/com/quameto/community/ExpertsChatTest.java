/*
 * Robolectric tests for chats with experts. In the first test a user finds an expert in a circle,
 * sends a text and a location in a private chat, and then sees that chat in the chat list. In the
 * second, a chat token asked for while logged out is refused. The first test needs the home screen
 * to have fetched a chat token before the chat opens. Messages and conversations are read back
 * through RongIM.getInstance(), and find searches the chat screen for its input and buttons.
 */
package com.quameto.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.common.data.CollectItem;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.examgroup.GroupDetailActivity;
import com.quameto.mvp.activitys.rongyun.ChatListActivity;
import com.quameto.mvp.activitys.rongyun.ConversationActivity;
import com.quameto.mvp.activitys.rongyun.RongYunContract;
import com.quameto.mvp.activitys.rongyun.RongYunPresenter;
import com.quameto.mvp.activitys.rongyun.RongYunMapActivity;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.ProgressActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Experts, asking one in a private chat, the chat list, a location message. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsChatTest {

    @Test
    public void askAnExpertInAPrivateChat() throws Exception {
        Application app = CommunityTestSupport.freshApp();
        CommunityTestSupport.login(app, "u1001", "小王学车");
        Activity guide = Robolectric.buildActivity(GuideActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Reaching the home screen while logged in stores a chat token, and the wait holds until
        // bbsrongtokens has one for u1001.
        CommunityTestSupport.follow(guide, NewHomeActivity.class);
        Await.until(() -> !CommunityTestSupport.records("bbsrongtokens", "userid", "u1001").isEmpty());

        CollectItem ask = new CollectItem();
        ask.setInfoid("5");
        final GroupDetailActivity circle = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("extparam", ask)).setup().get();
        // The experts tab shows its own ListView.
        circle.findViewById(R.id.rb_group_daren).performClick();
        final ListView experts = (ListView) circle.findViewById(R.id.lv_group_daren);
        // Three adapter items are expected, and the headings carry the counts of same-city experts
        // and of all experts.
        Await.until(() -> experts.getAdapter() != null && experts.getAdapter().getCount() == 3);
        List<String> shown = CommunityTestSupport.rowTexts(experts);
        assertTrue(shown.toString(), shown.contains("同城达人（1人）") && shown.contains("全部达人（2人）")
                && shown.contains("杭州老司机"));
        // The question button on an expert's row opens a private chat with u1003.
        CommunityTestSupport.rowWith(experts, "驾考小达人").findViewById(R.id.daren_question_tv).performClick();
        ConversationActivity chat = CommunityTestSupport.follow(circle, ConversationActivity.class);

        EditText input = find(chat.getWindow().getDecorView(), EditText.class, null);
        input.setText("科目二怎么练？");
        find(chat.getWindow().getDecorView(), Button.class, "发送").performClick();
        // The private conversation with u1003 holds only the text just sent.
        assertEquals("[科目二怎么练？]", RongIM.getInstance().getMessageTexts(Conversation.ConversationType.PRIVATE, "u1003").toString());

        find(chat.getWindow().getDecorView(), Button.class, "位置").performClick();
        RongYunMapActivity map = CommunityTestSupport.follow(chat, RongYunMapActivity.class);
        Await.until(() -> true);
        // The map screen's right button sends the location as the second message, whose text
        // starts with the location tag.
        map.getBtnRight().performClick();
        Await.until(() -> RongIM.getInstance().getMessageTexts(Conversation.ConversationType.PRIVATE, "u1003").size() == 2);
        assertTrue(RongIM.getInstance().getMessageTexts(Conversation.ConversationType.PRIVATE, "u1003").get(1).startsWith("[位置]"));

        // The chat list is reached from a separately built progress screen.
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        progress.findViewById(R.id.rl_my_chat).performClick();
        final ChatListActivity list = CommunityTestSupport.follow(progress, ChatListActivity.class);
        Await.until(() -> CommunityTestSupport.texts(list.getWindow().getDecorView()).toString().contains("驾考小达人"));
        final Conversation expert = RongIM.getInstance().getConversationList().get(0);
        // The conversation title, the expert's nickname plus a tag, is filled in asynchronously,
        // so it is polled.
        Await.until(() -> "驾考小达人[学车达人]".equals(RongIM.getInstance().getDisplayTitle(expert)));
    }

    @Test
    public void theChatTokenAskedForWhileLoggedOutIsRefusedWithoutConnecting() throws Exception {
        // No login here, so the token request runs without a user.
        Application app = CommunityTestSupport.freshApp();
        final String[] told = new String[1];
        new RongYunPresenter(app, new RongYunContract.View2() {
            @Override
            public void showError(String tip) {
                told[0] = "error: " + tip;
            }

            @Override
            public void onSucess(String userId) {
                told[0] = "connected as " + userId;
            }

            @Override
            public void setPresenter(RongYunContract.Presenter presenter) {
            }
        }).connect(true);
        Await.until(() -> told[0] != null);
        // The error callback gets code 2, and the stored token stays empty.
        assertEquals("error: Error code 2", told[0]);
        assertEquals("", UserPrefs.getRongyunToken());
    }

    /**
     * Depth-first search for the first view of the given type, matched by type alone when text is
     * null and otherwise also by its text. Because the match casts to TextView, a non-null text
     * needs a TextView type.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((android.widget.TextView) root).getText().toString()))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
