/*
 * Drives the practice entries of the home screen under Robolectric. Each test builds
 * NewHomeActivity through tap, clicks one entry and checks which screen was started for a result
 * and with which request code. It then builds that screen from the captured intent and checks its
 * questions or list. Two tests hand a cancelled result back to the home screen and wait until its
 * tip line shows one of the tips the matching TipStrategies strategy returns. The fields home and
 * started are written by tap and read by tip() and receiveResult, so a test must tap before using
 * either.
 */
package com.quameto.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.Chapter;
import com.quameto.bean.ExamResoult;
import com.quameto.bean.Question;
import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.mvp.activitys.exam.ResultActivity;
import com.quameto.mvp.activitys.home.exam.toptip.strategy.TipStrategies;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.exam.ExamActivity;
import com.quameto.ui.activitys.exercise.ChapterQuestionActivity;
import com.quameto.ui.activitys.exercise.ExerciseBeitiActivity;
import com.quameto.ui.activitys.exercise.OrdeExerciseActivity;
import com.quameto.ui.activitys.exercise.QuestionBaseActivity;
import com.quameto.ui.fragment.exerices.BeitiFragment;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The practice block of the home exam tab: each entry from the home screen, and the tip line on return. */
@RunWith(RobolectricTestRunner.class)
public class HomePracticeTest {

    /**
     * Home screen built by the latest tap call. It stays null until a test taps, so tip() only
     * works after tap.
     */
    private NewHomeActivity home;
    /**
     * Intent of the latest start-for-result. Handing it back to receiveResult makes the home
     * screen see a result for the request it actually made.
     */
    private Intent started;

    @Before
    public void setUp() {
        // Each test starts from fresh app state, so answer records and preferences written by one
        // test are not seen by the next.
        QuestionTestSupport.freshApp();
    }

    @Test
    public void orderPracticeAnswersAQuestionAndTheTipShowsTheProgressOnReturn() throws Exception {
        // Stores an exercise-entry preference for the level computed from the application. It is
        // written before tap builds the home screen, so the screen finds it when it starts.
        UserPrefs.setExerciseEnter(CommonUtils2.isAdvancedLevel(RuntimeEnvironment.getApplication()), 1, false);
        OrdeExerciseActivity screen = practice(R.id.tv_center, OrdeExerciseActivity.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.rbOrder)).isChecked());
        // Ordered practice must show the whole bank in bank order, so the expected list is the
        // full id list from bankIds.
        List<Integer> bank = QuestionTestSupport.bankIds("ZABCDJ");
        assertEquals(bank, QuestionTestSupport.ids(screen.getQuestions()));
        // Answers the first question right so there is progress for the tip to report on return.
        QuestionTestSupport.answer(screen, screen.getQuestions().get(0).getAnswerTrue());
        screen.finish();

        // Reports a cancelled result for the started intent back to the home screen, which is what
        // the tip check below waits on.
        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        // The tip text is one of several candidates, so the test accepts any tip the
        // exercise-result strategy returns for 1 rather than one fixed string.
        List<String> tips = new TipStrategies.ExerciseResultStrategy().getTips(1);
        // Polls because the tip line may update after receiveResult returns.
        Await.until(() -> tips.contains(tip()));
    }

    @Test
    public void randomPracticePutsTheQuestionRightLastTimeFirst() throws Exception {
        List<Integer> bank = QuestionTestSupport.bankIds("ZABCDJ");
        // Records the last bank question as answered right and not in the wrong book, so random
        // mode has one question to move to the front.
        QuestionTestSupport.recordAnswer(bank.get(bank.size() - 1), true, false);
        OrdeExerciseActivity screen = practice(R.id.rl_left_top, OrdeExerciseActivity.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.rbRandom)).isChecked());
        assertEquals(bank.size(), screen.getQuestions().size());
        // The question answered right last time comes first. With one such question the screen
        // opens at index 1, just after it.
        assertEquals((int) bank.get(bank.size() - 1), screen.getQuestions().get(0).getId());
        assertEquals(1, screen.getCurrentItem());
    }

    @Test
    public void memoriseModeShowsTheAnswer() throws Exception {
        ExerciseBeitiActivity screen = practice(R.id.rl_left_bottom, ExerciseBeitiActivity.class);
        assertTrue(screen.getCurQuestionFragment() instanceof BeitiFragment);
        // In memorise mode the answer option is disabled and the explanation is shown without
        // answering.
        assertFalse(screen.getCurQuestionFragment().getView().findViewById(R.id.rlyt_answer_item1).isEnabled());
        assertTrue(screen.getCurQuestionFragment().getView().findViewById(R.id.tv_bestanswer).isShown());
    }

    @Test
    public void chapterPracticeListsTheLicencesChapters() throws Exception {
        // The chapter entry also uses request code 1. The test builds the started screen itself
        // instead of through practice, because the chapter list is not a QuestionBaseActivity.
        Intent intent = tap(R.id.rl_right_top, ChapterQuestionActivity.class, 1);
        ChapterQuestionActivity screen = Robolectric.buildActivity(ChapterQuestionActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        // The list is filled asynchronously, so the test waits for exactly two chapters.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int total = 0;
        for (int i = 0; i < 2; i++) {
            total += ((Chapter) list.getAdapter().getItem(i)).counts;
        }
        // The two chapter counts together must equal the bank size.
        assertEquals(QuestionTestSupport.bankIds("ZABCDJ").size(), total);
    }

    @Test
    public void mockExamOfTheGoodsLicenceDrawsAFullPaperThatPassesWhenAllRight() throws Exception {
        // Car type 5 selects the licence whose name the ready screen is expected to show. The mock
        // exam entry is started with request code 2.
        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), 5);
        Intent intent = tap(R.id.rl_right_bottom, ReadyToExamActivity.class, 2);
        ReadyToExamActivity ready = Robolectric.buildActivity(ReadyToExamActivity.class, intent).setup().get();
        assertEquals("货运资格证", ((TextView) ready.findViewById(R.id.tv_exam_car)).getText().toString());
        ready.findViewById(R.id.btn_start_exam).performClick();
        // The start button launches the exam paper, and its intent is used to build ExamActivity.
        Intent paper = shadowOf(ready).getNextStartedActivity();
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, paper).setup().get();
        Await.until(() -> exam.getQuestions() != null && exam.getCurQuestionFragment() != null);
        // 40 true/false and 40 single choice at 1 point, 10 multiple choice at 2.
        int points = 0;
        for (Question question : exam.getQuestions()) {
            points += question.getScore();
        }
        // Worked check: 40 + 40 questions at 1 point plus 10 at 2 gives 90 questions and 80 + 20 =
        // 100 points.
        assertEquals(90, exam.getQuestions().size());
        assertEquals(100, points);
        // Each page is made current before it is answered with its right answer.
        for (int i = 0; i < exam.getQuestions().size(); i++) {
            exam.setCurrentItem(i);
            QuestionTestSupport.answer(exam, exam.getQuestions().get(i).getAnswerTrue());
        }
        // Closes every dialog shown so far, so none is left open over the exam when submit is
        // clicked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        exam.findViewById(R.id.txvSubmit).performClick();
        // The result screen may be started after the click returns, so the test waits until a
        // start is queued before taking it.
        Await.until(() -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent result = shadowOf(exam).getNextStartedActivity();
        // With every answer right the serialized ExamResoult under "RESULT" carries the full 100.
        assertEquals(100, ((ExamResoult) result.getSerializableExtra("RESULT")).score);
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("考试合格", ((TextView) screen.findViewById(R.id.tv_result_pass)).getText().toString());

        // Same return path as the order test: a cancelled result for the started intent makes the
        // home screen refresh its tip, here from the exam-result strategy for a score of 100.
        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        List<String> tips = new TipStrategies.ExamResultZgzStrategy().getTips(100);
        Await.until(() -> tips.contains(tip()));
    }

    /** Opens the home screen and taps an entry of the practice block: it starts this screen for this result. */
    private Intent tap(int entry, Class<?> screen, int requestCode) throws Exception {
        // Builds a new home screen on every call and overwrites home.
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // A non-empty tip line is taken as the sign that the home screen has finished loading, so
        // the tap is not made too early.
        Await.until(() -> tip().length() > 0);
        home.findViewById(entry).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        // The plain start is taken off its queue as well, so a later getNextStartedActivity call
        // does not return this start again.
        shadowOf(home).getNextStartedActivity(); // the same start, as a plain one
        assertEquals(screen.getName(), forResult.intent.getComponent().getClassName());
        // Keeps the low 16 bits only, because a start made from a fragment carries the fragment
        // index in the upper bits. For example, 0x10001 & 0xffff gives 1.
        assertEquals(requestCode, forResult.requestCode & 0xffff);
        // Remembered for receiveResult in the calling test.
        started = forResult.intent;
        return started;
    }

    private <T extends QuestionBaseActivity> T practice(int entry, Class<T> type) throws Exception {
        // Practice entries are all checked against request code 1. The built screen is then
        // awaited until its questions and current page exist.
        T screen = Robolectric.buildActivity(type, tap(entry, type, 1)).setup().get();
        Await.until(() -> screen.getQuestions() != null && screen.getCurQuestionFragment() != null);
        return screen;
    }

    private String tip() {
        // Reads the tip line of the latest home screen; home must already be set by tap.
        return ((TextView) home.findViewById(R.id.basepage_tip_tip_tv)).getText().toString();
    }
}
