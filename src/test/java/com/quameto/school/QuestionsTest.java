/*
 * Robolectric tests of a detail page's question list. The list is reached by clicking through from
 * DetailsActivity. A question or answer is written in a separately built SubmitQuestionActivity,
 * and its result is handed back to the list by hand, as the platform would. The stub store is
 * reset before each test because these tests add a question and clear an answer there.
 */
package com.quameto.school;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quameto.Await;
import com.quameto.account.AccountSupport;
import com.quameto.bean.detail.QuestionInfo;
import com.quameto.home.HomeTestSupport;
import com.quameto.ui.activitys.DetailQuestionListActivity;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.ui.activitys.SubmitQuestionActivity;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Asking on a detail page, and the coach answering and taking answers back. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    private Application app;

    @Before
    public void fresh() {
        HomeTestSupport.freshApp();
        app = SchoolTestSupport.userInHangzhou();
        // Without this reset, a question added or an answer cleared in one test would change the
        // counts another test expects.
        StubServer.data().reset();
    }

    /**
     * Going through the detail page gives the list screen exactly the intent that page builds.
     */
    private static DetailQuestionListActivity questionsOf(String type, long id) throws Exception {
        DetailsActivity detail = DetailTest.open(type, id);
        detail.findViewById(R.id.detail_question_more).performClick();
        return Robolectric.buildActivity(DetailQuestionListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static ListView list(DetailQuestionListActivity activity) {
        // The inner ListView is returned because it is the one that holds header rows and row
        // views.
        return ((PullToRefreshListView) activity.findViewById(R.id.question_container)).getRefreshableView();
    }

    private static List<String> questions(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (Object row : SchoolTestSupport.rows(list)) {
            texts.add(((QuestionInfo) row).getQusetion());
        }
        return texts;
    }

    /** Fills the question screen the activity opened and hands its result back. */
    private static void submit(DetailQuestionListActivity activity, String text) throws Exception {
        // This takes the screen that the previous action started for a result. It must be called
        // after the action that opens that screen.
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        SubmitQuestionActivity submit = Robolectric.buildActivity(SubmitQuestionActivity.class, open.intent).setup().get();
        ((EditText) submit.findViewById(R.id.content)).setText(text);
        // The handler is called directly, so null stands in for the clicked view.
        submit.askQuestion(null);
        // Submitting completes asynchronously and the screen finishes itself. Reading its result
        // before that would get no result.
        Await.until(submit::isFinishing);
        // The list learns about the submission only through this call. Without it, the list would
        // not reload and the count would stay at 2.
        shadowOf(activity).receiveResult(open.intent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
    }

    @Test
    public void aLearnerAsksAndTheListShowsTheQuestionFirst() throws Exception {
        DetailQuestionListActivity activity = questionsOf("jx", 3003);
        ListView list = list(activity);
        // School 3003 starts with 2 questions.
        Await.until(() -> questions(list).size() == 2);
        // A visitor who is not logged in sees the bar for posting a question. The coach test below
        // expects it hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_post_bar).getVisibility());

        activity.askQuestion(null);
        submit(activity, "考试场地离训练场远吗？");
        // 2 stored questions plus the new one gives 3, and the new question must appear first.
        Await.until(() -> questions(list).size() == 3);
        assertEquals("考试场地离训练场远吗？", questions(list).get(0));
    }

    @Test
    public void theCoachAnswersOnHisOwnPageAndTakesTheAnswerBack() throws Exception {
        // This logs in the account that the test expects to own the 7001 page.
        AccountSupport.logIn("13800000003");
        DetailQuestionListActivity activity = questionsOf("jl", 7001);
        ListView list = list(activity);
        Await.until(() -> questions(list).size() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_post_bar).getVisibility());
        // Data rows start after the header rows, so the first question's view is at index
        // getHeaderViewsCount().
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.coach_btn_comment).performClick();
        submit(activity, "带的，自动挡和手动挡都可以。");
        // The row count stays at 1: the answer updates the existing question rather than adding a
        // row.
        Await.until(() -> SchoolTestSupport.rows(list).size() == 1
                && "带的，自动挡和手动挡都可以。".equals(((QuestionInfo) SchoolTestSupport.rows(list).get(0)).getAnswer()));

        // A fresh layout makes getChildAt return a row bound to the answered question, which shows
        // the delete button.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View answered = list.getChildAt(list.getHeaderViewsCount());
        answered.findViewById(R.id.coach_btn_delete).performClick();
        // Taking the answer back leaves question 611 in the store with an empty answer rather than
        // removing the record.
        Await.until(() -> "".equals(StubServer.data().find("schoolquestions", "id", "611").get("answer")));
        Await.until(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
