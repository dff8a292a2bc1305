/*
 * Robolectric tests of DetailsActivity for the type codes jx, jl and pl. Each test starts from
 * freshApp and the city preferences set by userInHangzhou. It opens the page the way a list row
 * does: it routes a detailmain action, then builds the activity from the intent the application
 * recorded. The checks read the bound views and the intents that clicks start. The expected texts
 * and counts are the stub server's records for ids 3003, 7001 and 8001. QuestionsTest and
 * ReviewsTest reuse open as their entry point.
 */
package com.quameto.school;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.Action;
import com.quameto.bean.Location;
import com.quameto.common.ActionRouter;
import com.quameto.common.request.DetailRequest;
import com.quameto.home.HomeTestSupport;
import com.quameto.mvp.activitys.jxaddr.AddrListActivity;
import com.quameto.ui.activitys.ApplyActivity;
import com.quameto.ui.activitys.BaiduMapActivity;
import com.quameto.ui.activitys.DetailCommentListActivity;
import com.quameto.ui.activitys.DetailQuestionListActivity;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail page of a school, a coach and a practice partner. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Runs before every test, so each test gets the same city preferences and no page state
     * carries over.
     */
    @Before
    public void fresh() {
        HomeTestSupport.freshApp();
        SchoolTestSupport.userInHangzhou();
    }

    /** The detail page as a list row opens it (route detailmain with the row's DetailRequest). */
    static DetailsActivity open(String type, long id) throws Exception {
        // The type and id are all the router needs. They travel as the action's extparam, and
        // DetailsActivity reads them from there.
        DetailRequest request = new DetailRequest();
        request.detailType = type;
        request.id = id;
        Action<DetailRequest> action = new Action<DetailRequest>();
        action.setPagetype("detailmain");
        action.setExtparam(request);
        // The route starts the activity from the application context, so the intent is queued on
        // the application's shadow and not on an activity. The next line takes it from there.
        ActionRouter.route(RuntimeEnvironment.getApplication(), action);
        // setup() runs the activity through create, start and resume, but the detail content
        // arrives later, so the page is not ready when this returns.
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The tests take a visible detail_content as the sign that the data is bound. Asserting
        // earlier could read views that are still empty.
        Await.until(() -> detail.findViewById(R.id.detail_content) != null
                && detail.findViewById(R.id.detail_content).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * The id must belong to a TextView; any other view fails here with a ClassCastException.
     */
    private static String text(DetailsActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aSchoolShowsItsFiguresClassTypesReviewsQuestionsAndOpensItsPages() throws Exception {
        DetailsActivity detail = open("jx", 3003);
        assertEquals("西湖驾校", text(detail, R.id.detail_name));
        assertEquals("4500元起", text(detail, R.id.detail_price));
        assertEquals("西湖路03号", text(detail, R.id.detail_address));
        // The titles carry totals: 3 reviews and 2 questions for school 3003.
        assertEquals("学员点评（3）", text(detail, R.id.detail_comment_title));
        assertEquals("学员问答（2）", text(detail, R.id.detail_question_title));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.detail_courses)).getChildCount());
        // Only 2 review rows are inlined even though the title reports 3, so the page shows fewer
        // rows than its total.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.detail_comments)).getChildCount());
        assertTrue(SchoolTestSupport.texts(detail.findViewById(R.id.detail_courses)).contains("C1普通班"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_activity_pager).getVisibility());
        java.util.List<String> offers = SchoolTestSupport.texts(detail.findViewById(R.id.detail_activity_pager));
        // The list of texts found is passed as the failure message, so a failing run shows what
        // the offer pager actually displayed.
        assertTrue(offers.toString(), offers.contains("立省300") && offers.contains("截止时间：2027-03-31"));

        // getNextStartedActivity removes the intent it returns. Each click must be followed by its
        // own read, in the same order, or a later assertion would see an earlier screen's intent.
        detail.findViewById(R.id.detail_address).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("30.259", ((Location) map.getSerializableExtra("extparam")).getLat());
        detail.findViewById(R.id.detail_comment_more).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailCommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comment list receives a DetailRequest whose path is built from the id, here 3003.
        assertEquals("detail/3003/comment/list", ((DetailRequest) comments.getSerializableExtra("extparam")).getPath());
        detail.findViewById(R.id.detail_question_more).performClick();
        assertEquals(DetailQuestionListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.detail_apply).performClick();
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
        // The apply screen gets its request under KEY_DETAIL_PARAMS rather than "extparam", with
        // the school name already filled in.
        assertEquals("西湖驾校", ((DetailRequest) apply.getSerializableExtra(DetailRequest.KEY_DETAIL_PARAMS)).jxname);
    }

    @Test
    public void aCoachAndAPartnerShowTheirOwnPriceUnits() throws Exception {
        // The same page serves other types. The price text keeps the jx suffix for jl, while pl
        // uses a different unit suffix.
        DetailsActivity coach = open("jl", 7001);
        assertEquals("王教练", text(coach, R.id.detail_name));
        assertEquals("4800元起", text(coach, R.id.detail_price));
        assertEquals("学员点评（1）", text(coach, R.id.detail_comment_title));
        DetailsActivity partner = open("pl", 8001);
        assertEquals("赵师傅", text(partner, R.id.detail_name));
        assertEquals("260元/小时", text(partner, R.id.detail_price));
        // Type pl has no course section, so detail_courses is hidden.
        assertEquals(View.GONE, partner.findViewById(R.id.detail_courses).getVisibility());
    }

    /** The school's training grounds, nearest first. */
    @Test
    public void theSchoolsTrainingGroundsAreListedNearestFirst() throws Exception {
        DetailsActivity detail = open("jx", 3003);
        // The grounds screen receives the school id as the string "3003", not as the long used in
        // DetailRequest.
        detail.findViewById(R.id.detail_places).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("3003", intent.getStringExtra("jxid"));
        AddrListActivity places = Robolectric.buildActivity(AddrListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) places.findViewById(R.id.rv_addr);
        // The adapter count shows the data has loaded, but RecyclerView has no child views yet.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        // The RecyclerView must be measured and laid out, here in a 1000 by 2000 box, before it
        // binds item views. Without this, texts() would find no children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        java.util.List<String> texts = SchoolTestSupport.texts(list);
        // The first check rules out an index of -1, which would otherwise compare as less than any
        // position and pass the order check.
        assertTrue(texts.toString(), texts.indexOf("半山训练场") >= 0 && texts.indexOf("半山训练场") < texts.indexOf("转塘训练场"));
        // Type jl hides the training-grounds entry.
        assertEquals(View.GONE, open("jl", 7001).findViewById(R.id.detail_places).getVisibility());
    }
}
