/*
 * Exam screens are driven from a fresh question state, with answers entered through
 * QuestionTestSupport.answer. The checks cover both what the screens show and the exam_result and
 * exam_detail rows they write. Past exams are seeded with saveExam so the result, review and score
 * screens open on known data. One test checks the papers drawn for each licence through the
 * question service. The helpers build a wrong answer, read a board cell's background resource name
 * and read a TextView's text.
 */
package com.quameto.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.ExamResoult;
import com.quameto.bean.Question;
import com.quameto.common.CommonConstants;
import com.quameto.db.helper.UserDatabaseHelper;
import com.quameto.db.helper.UserPrefs;
import com.quameto.manager.ServiceProvider;
import com.quameto.mvp.activitys.exam.MyScoreActivity;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.mvp.activitys.exam.ResultActivity;
import com.quameto.ui.activitys.exam.ExamActivity;
import com.quameto.ui.activitys.exam.ExamReviewActivity;
import com.quameto.ui.fragment.exerices.ReviewFragment;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mock exams of the default licence (car type 4, subject 1) and their results. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() {
        QuestionTestSupport.freshApp();
    }

    @Test
    public void mockExamRunsFromTheStartPageAgainstTheClockAndSavesItsResult() throws Exception {
        ReadyToExamActivity ready = Robolectric.buildActivity(ReadyToExamActivity.class).setup().get();
        assertEquals("客运资格证", text(ready, R.id.tv_exam_car));
        assertEquals("考试时间45分钟，满分100分，80分及格", text(ready, R.id.tv_exam_rule));
        ready.findViewById(R.id.btn_start_exam).performClick();
        // The intent the start page launched is passed to ExamActivity, so the exam gets the same
        // extras it would in the app.
        Intent started = shadowOf(ready).getNextStartedActivity();
        final ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, started).setup().get();
        Await.until(() -> exam.getQuestions() != null && exam.getCurQuestionFragment() != null);
        List<Question> paper = exam.getQuestions();
        // A full paper has 100 questions, and the clock starts with "4".
        assertEquals(100, paper.size());
        String clock = text(exam, R.id.tv_first);
        assertTrue(clock, clock.startsWith("4"));
        // After more than a second of real time, idle() runs what the main looper has queued. The
        // later clock text must then sort lower, as "44:59" does before "45:00".
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(exam, R.id.tv_first).compareTo(clock) < 0);

        for (int i = 0; i < paper.size(); i++) {
            exam.setCurrentItem(i);
            Question question = paper.get(i);
            // The first two questions are answered wrongly and the rest correctly. At one point
            // per question for car type 4, the expected score is 100 - 2 = 98.
            QuestionTestSupport.answer(exam, i < 2 ? wrong(question) : question.getAnswerTrue());
        }
        // Closes any dialog shown while answering before the submit click.
        dismissDialogs();
        exam.findViewById(R.id.txvSubmit).performClick();
        // peek waits without consuming the started intent; getNextStartedActivity then takes it.
        Await.until(() -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        ExamResoult saved = (ExamResoult) result.getSerializableExtra("RESULT");
        assertEquals(paper.size() - 2, saved.score);
        Cursor row = UserDatabaseHelper.getDataStore().query("select score, right_count, question_count, car_type, kemu_type from exam_result where id = ?",
                String.valueOf(saved.id));
        assertTrue(row.moveToFirst());
        assertEquals(paper.size() - 2, row.getInt(0));
        assertEquals(paper.size() - 2, row.getInt(1));
        assertEquals(paper.size(), row.getInt(2));
        assertEquals(4, row.getInt(3));
        assertEquals(1, row.getInt(4));
        row.close();
        // One detail row per question, two of them marked wrong.
        assertEquals(paper.size(), QuestionTestSupport.count("exam_detail where exam_id = " + saved.id));
        assertEquals(2, QuestionTestSupport.count("exam_detail where is_wrong = 1 and exam_id = " + saved.id));
    }

    @Test
    public void tooManyWrongAnswersWarnThatTheExamIsFailedEarly() throws Exception {
        // With car type 7, the warning mentioning 10 must appear on the eleventh wrong answer (i
        // == 10) and not before.
        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), 7);
        final ExamActivity exam = Robolectric.buildActivity(ExamActivity.class).setup().get();
        Await.until(() -> exam.getQuestions() != null && exam.getCurQuestionFragment() != null);
        for (int i = 0; i < 11; i++) {
            exam.setCurrentItem(i);
            QuestionTestSupport.answer(exam, wrong(exam.getQuestions().get(i)));
            Dialog latest = ShadowDialog.getLatestDialog();
            // The latest dialog may be left over from an earlier answer, so it counts only while
            // it is showing.
            boolean warned = latest != null && latest.isShowing() && latest.findViewById(R.id.confirm_dialog_message) != null
                    && ((TextView) latest.findViewById(R.id.confirm_dialog_message)).getText().toString().contains("10");
            assertEquals(i == 10, warned);
        }
    }

    @Test
    public void answerBoardDuringTheExamShowsOnlyWhichQuestionsAreAnswered() throws Exception {
        final ExamActivity exam = Robolectric.buildActivity(ExamActivity.class).setup().get();
        Await.until(() -> exam.getQuestions() != null && exam.getCurQuestionFragment() != null);
        QuestionTestSupport.answer(exam, wrong(exam.getQuestions().get(0)));
        exam.setCurrentItem(1);
        QuestionTestSupport.answer(exam, exam.getQuestions().get(1).getAnswerTrue());
        dismissDialogs();
        exam.setCurrentItem(2);
        exam.findViewById(R.id.txvDoInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer board is the first child of PanelMain once the looper has run the click.
        GridView board = (GridView) ((ViewGroup) exam.findViewById(R.id.PanelMain)).getChildAt(0);
        // A wrong and a right answer look alike: the board must not give the result away.
        assertEquals("shape_bg_four", cellBackground(board, 0));
        assertEquals("shape_bg_four", cellBackground(board, 1));
        // Question 3 was never answered, so it keeps the other background.
        assertEquals("shape_bg_three", cellBackground(board, 3));
    }

    @Test
    public void resultShowsTheScoreAndLeadsToTheReviewOfTheMistakesAndToARetake() throws Exception {
        List<Integer> ids = QuestionTestSupport.bankIds("ZABCDJ");
        // Seeds a passed exam scored 85 whose three mistakes are the first three bank ids.
        ExamResoult result = QuestionTestSupport.saveExam(85, ids.subList(0, 3), ids.subList(3, 20));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("RESULT", result);
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("85", text(screen, R.id.tv_score));
        assertEquals("考试合格", text(screen, R.id.tv_result_pass));
        assertEquals("3", ((TextView) screen.findViewById(R.id.item_error_count).findViewById(R.id.tv_subtitle)).getText().toString());

        screen.findViewById(R.id.btn_review).performClick();
        final ExamReviewActivity review = Robolectric.buildActivity(ExamReviewActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Await.until(() -> review.getQuestions() != null && review.getCurQuestionFragment() != null);
        // The review lists exactly the three mistakes in bank order, each shown in a
        // ReviewFragment.
        assertEquals(ids.subList(0, 3), QuestionTestSupport.ids(review.getQuestions()));
        assertTrue(review.getCurQuestionFragment() instanceof ReviewFragment);
        review.findViewById(R.id.txvSubmit).performClick();
        assertEquals(ReadyToExamActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.btn_retry).performClick();
        // Both the review's submit and the result's retry lead back to the start page.
        assertEquals(ReadyToExamActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myScoresListThePastExamsOfTheLicence() throws Exception {
        List<Integer> ids = QuestionTestSupport.bankIds("ZABCDJ");
        QuestionTestSupport.saveExam(70, ids.subList(0, 6), ids.subList(6, 20));
        QuestionTestSupport.saveExam(95, ids.subList(0, 1), ids.subList(1, 20));
        final MyScoreActivity screen = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_score);
        Await.until(() -> list.getAdapter().getCount() == 2);
        // The average of 70 and 95 is 82.5, which the summary shows as 82.
        assertEquals("共考试2次，最高95分，平均82分", text(screen, R.id.tv_score_summary));
        shadowOf(list).performItemClick(0);
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExamReviewActivity.class.getName(), review.getComponent().getClassName());
    }

    @Test
    public void eachLicenceDrawsItsOwnQuestionsAtItsPointsAndHasItsOwnPassMark() {
        String[] licences = {"ZABCDJ", "ZA", "ZB", "ZC", "D"};
        // Car types 4 to 8 map to licences[car - 4], so 4 uses "ZABCDJ" and 8 uses "D".
        for (int car = 4; car <= 8; car++) {
            List<Question> paper = ServiceProvider.getService().getQuestionsByFilterM(car, 1).toBlocking().first();
            List<Integer> drawn = QuestionTestSupport.ids(paper);
            // Drawn ids must be distinct and all come from the licence's own bank.
            assertEquals(drawn.size(), new HashSet<>(drawn).size());
            assertTrue(QuestionTestSupport.bankIds(licences[car - 4]).containsAll(drawn));
            int[] perType = new int[4];
            int points = 0;
            for (Question question : paper) {
                // Multi-choice questions (type 3) are worth 2 points, except for car types 4 and
                // 7, where every question is worth 1.
                assertEquals(question.getType() == 3 && car != 4 && car != 7 ? 2 : 1, question.getScore());
                // perType is indexed by type directly; index 0 stays unused, and a type of 4 or
                // more would throw.
                perType[question.getType()]++;
                points += question.getScore();
            }
            for (int type = 1; type <= 3; type++) {
                // The value returned for each type must equal the number of drawn questions of
                // that type. With the points check, that means for example n1 + n2 + 2 * n3 = 100
                // where multi-choice counts 2.
                assertEquals(CommonConstants.getScoreByTypeAndCode(car, 1, String.valueOf(type)), perType[type]);
            }
            assertEquals(100, points);
        }
        // Answered questions fill the paper once the unanswered ones run out.
        List<Integer> own = QuestionTestSupport.bankIds("ZABCDJ");
        // Fifteen bank questions are recorded as answered, yet the paper must still reach 100.
        for (int id : own.subList(0, 15)) {
            QuestionTestSupport.recordAnswer(id, true, false);
        }
        assertEquals(100, ServiceProvider.getService().getQuestionsByFilterM(4, 1).toBlocking().first().size());

        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), 7);
        ReadyToExamActivity ready = Robolectric.buildActivity(ReadyToExamActivity.class).setup().get();
        assertEquals("考试时间45分钟，满分100分，90分及格", text(ready, R.id.tv_exam_rule));
        ExamResoult result = new ExamResoult();
        result.score = 85;
        result.car_type = 7;
        result.kemu = 1;
        result.question_count = 100;
        result.right_count = 85;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("RESULT", result);
        // With car type 7, the pass mark is 90, so a score of 85 fails, while the same score
        // passes for car type 4.
        assertEquals("考试不合格", text(Robolectric.buildActivity(ResultActivity.class, intent).setup().get(), R.id.tv_result_pass));
    }

    private static void dismissDialogs() {
        // Dismisses every dialog shown so far, including ones already closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    private static String wrong(Question question) {
        // A multi-choice answer can be committed only with two options picked.
        return (question.getAnswerTrue().startsWith("1") ? "2" : "1") + (question.getType() == 3 ? "3" : "");
    }

    private static String cellBackground(GridView board, int position) {
        // getChildAt counts only the visible cells, so the adapter position is shifted by the
        // first visible position.
        View cell = board.getChildAt(position - board.getFirstVisiblePosition());
        // Returns the entry name of the drawable resource the cell's background was created from.
        return board.getResources().getResourceEntryName(shadowOf(cell.getBackground()).getCreatedFromResId());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
