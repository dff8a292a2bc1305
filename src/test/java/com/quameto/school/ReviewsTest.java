/*
 * Robolectric tests of a school's review list, reached through DetailsActivity, and of
 * SubmitCommentActivity for writing and editing. The login state is written straight into
 * UserPrefs by logIn, and switching it mid-test decides what the server accepts. The tests check
 * both the screens and the stub store's review records. The store is reset before each test
 * because reviews are liked, added, edited and deleted.
 */
package com.quameto.school;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.detail.DetailCommentinfo;
import com.quameto.common.request.DetailRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.home.HomeTestSupport;
import com.quameto.ui.activitys.DetailCommentListActivity;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.ui.activitys.account.LoginActivity;
import com.quameto.ui.activitys.SubmitCommentActivity;
import com.quameto.ui.views.StarGroup;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading, liking, writing, editing and deleting reviews. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    private Application app;

    @Before
    public void fresh() {
        HomeTestSupport.freshApp();
        app = SchoolTestSupport.userInHangzhou();
        StubServer.data().reset();
    }

    /**
     * This marks the app as logged in. The token becomes the login id, the login time is now, and
     * expiry is 86400000 ms (24 × 60 × 60 × 1000, one day) later, so the session is still valid
     * during the test.
     */
    static void logIn(Application app, String token) {
        UserPrefs.setLoginId(app, token);
        UserPrefs.setLoginTime(app, System.currentTimeMillis());
        UserPrefs.setExpireTime(app, System.currentTimeMillis() + 86400000L);
        UserPrefs.setUserSynch(true);
    }

    /** The review list as the school's detail page opens it. */
    private DetailCommentListActivity reviewsOfWestLake() throws Exception {
        DetailsActivity detail = DetailTest.open("jx", 3003);
        detail.findViewById(R.id.detail_comment_more).performClick();
        return Robolectric.buildActivity(DetailCommentListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static ListView list(DetailCommentListActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.comment_container)).getRefreshableView();
    }

    /**
     * Rows that are not DetailCommentinfo are skipped, so any other kind of row does not count as
     * a review.
     */
    private static List<String> reviews(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (Object row : SchoolTestSupport.rows(list)) {
            if (row instanceof DetailCommentinfo) {
                texts.add(((DetailCommentinfo) row).getComment());
            }
        }
        return texts;
    }

    @Test
    public void theListFiltersByRatingAndALikeCountsOnce() throws Exception {
        DetailCommentListActivity activity = reviewsOfWestLake();
        ListView list = list(activity);
        Await.until(() -> reviews(list).size() == 3);
        // All non-digits are stripped, so only the number is checked: "3" whatever words surround
        // it. The exact label is checked later, at 4.
        assertEquals("3", ((TextView) activity.findViewById(R.id.totalCount)).getText().toString().replaceAll("\\D", ""));

        activity.findViewById(R.id.badRbtn).performClick();
        // The bad-rating filter leaves one of the 3 reviews.
        Await.until(() -> reviews(list).size() == 1);
        assertTrue(reviews(list).get(0).startsWith("收费不透明"));

        // This is the like checkbox of the first data row, found past the header rows.
        CheckBox like = (CheckBox) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.zan_count);
        like.performClick();
        // The stored like count of review 503 rises to 2 and the label shows it. A second click
        // takes the like back to 1, so a user's like counts once.
        Await.until(() -> DetailHandlersAccess.likes("503") == 2);
        assertEquals("2", like.getText().toString());
        like.performClick();
        Await.until(() -> DetailHandlersAccess.likes("503") == 1);
    }

    @Test
    public void writingNeedsALoginAndTheOwnReviewCanBeEditedAndDeleted() throws Exception {
        UserPrefs.setSchoolId(app, "3003");
        DetailCommentListActivity activity = reviewsOfWestLake();
        Await.until(() -> reviews(list(activity)).size() == 3);
        // With no login, the write entry opens LoginActivity for a result instead of the editor.
        activity.findViewById(R.id.submitLayout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        logIn(app, "u-me");
        activity.findViewById(R.id.submitLayout).performClick();
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        SubmitCommentActivity submit = Robolectric.buildActivity(SubmitCommentActivity.class, write.intent).setup().get();
        // The same star, child index 3, is clicked in each of the four rating groups.
        for (int id : new int[]{R.id.star_fuwu, R.id.star_shoufei, R.id.star_changdi, R.id.star_jiaoxue}) {
            ((StarGroup) submit.findViewById(id)).getChildAt(3).performClick();
        }
        ((EditText) submit.findViewById(R.id.content)).setText("太短了");
        submit.findViewById(R.id.btn_submit_comment).performClick();
        // A three-character text is refused and the editor stays open, so the review is not sent.
        assertTrue(!submit.isFinishing());
        ((EditText) submit.findViewById(R.id.content)).setText("教练认真负责，训练场离家近，推荐报名。");
        ((EditText) submit.findViewById(R.id.studyFeeEt)).setText("4600");
        submit.findViewById(R.id.niceRbtn).performClick();
        submit.findViewById(R.id.btn_submit_comment).performClick();
        Await.until(submit::isFinishing);
        // The list reloads only after it gets the editor's result.
        shadowOf(activity).receiveResult(write.intent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        ListView list = list(activity);
        Await.until(() -> reviews(list).size() == 4);
        assertEquals("4人评价", ((TextView) activity.findViewById(R.id.totalCount)).getText().toString());
        Map<String, Object> mine = StubServer.data().find("reviews", "userid", "u-me");
        // The saved record's four ratings sum to 16, which is 4 in each field.
        assertEquals(16L, DetailHandlersAccess.stars(mine));

        // List positions include header rows, so the review's index among reviews is shifted by
        // the header count. The same number is then used as both child index and position.
        int row = reviews(list).indexOf("教练认真负责，训练场离家近，推荐报名。") + list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        // Clicking one's own review opens a dialog with edit and delete options.
        ShadowDialog.getLatestDialog().findViewById(R.id.cmtEditTv).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        SubmitCommentActivity editor = Robolectric.buildActivity(SubmitCommentActivity.class, edit.intent).setup().get();
        // The editor loads the saved review asynchronously. A stored fee of 4600 shows it is
        // filled before the text is changed.
        Await.until(() -> "4600".equals(((EditText) editor.findViewById(R.id.studyFeeEt)).getText().toString()));
        ((EditText) editor.findViewById(R.id.content)).setText("补充一下：约车也很方便，总体非常满意。");
        editor.findViewById(R.id.btn_submit_comment).performClick();
        Await.until(editor::isFinishing);
        // The edit replaces the comment of the same record, still found by userid u-me, rather
        // than adding a new one.
        assertEquals("补充一下：约车也很方便，总体非常满意。", StubServer.data().find("reviews", "userid", "u-me").get("comment"));

        // Signed in as someone else by now, the server refuses: the row stays and the user is told.
        logIn(app, "u-other");
        list.performItemClick(list.getChildAt(row), row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.cmtDelTv).performClick();
        Await.until(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete leaves the list at 4 reviews.
        assertEquals(4, reviews(list).size());

        logIn(app, "u-me");
        list.performItemClick(list.getChildAt(row), row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.cmtDelTv).performClick();
        // Back as the author, the delete removes the record from the store and the list drops from
        // 4 to 3.
        Await.until(() -> StubServer.data().find("reviews", "userid", "u-me") == null);
        assertEquals(3, reviews(list).size());
    }

    @Test
    public void anotherLearnersReviewOffersNoEditOrDelete() throws Exception {
        logIn(app, "u-me");
        DetailCommentListActivity activity = reviewsOfWestLake();
        ListView list = list(activity);
        Await.until(() -> reviews(list).size() == 3);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        // For another learner's review, no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
