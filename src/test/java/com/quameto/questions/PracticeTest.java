/*
 * Exercises the practice screens on the bundled question bank and the record screens around them.
 * Tests open a QuestionBaseActivity subclass through open(), which waits until its questions and
 * current page exist, then act through clicks and QuestionTestSupport helpers. Results are checked
 * in screen state, in UserPrefs, or in the user database tables test_do and test_collect. Several
 * tests chain screens: a record or list screen starts another screen, and the test builds that one
 * from getNextStartedActivity. Answers, favourites, exclusions and positions written by one screen
 * are read back by the next within the same test, since freshApp resets them only before each
 * test.
 */
package com.quameto.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.Question;
import com.quameto.bean.SpecialExercise;
import com.quameto.db.helper.UserDatabaseHelper;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.exercise.ChapterQuestionActivity;
import com.quameto.ui.activitys.exercise.ChoiceCarTypeActivity;
import com.quameto.ui.activitys.exercise.ExerciseBeitiActivity;
import com.quameto.ui.activitys.exercise.ExerciseChapterActivity;
import com.quameto.ui.activitys.exercise.ExerciseErrorBeitiActivity;
import com.quameto.ui.activitys.exercise.ExerciseErrorUndoActivity;
import com.quameto.ui.activitys.exercise.ExericeRandomActivity;
import com.quameto.ui.activitys.exercise.ExericesCollectionActivity;
import com.quameto.ui.activitys.exercise.ExericesImageActivity;
import com.quameto.ui.activitys.exercise.ExericesMyErrorActivity;
import com.quameto.ui.activitys.exercise.ExericesRemoveActivity;
import com.quameto.ui.activitys.exercise.ExericesSpecialActivity;
import com.quameto.ui.activitys.exercise.OrdeExerciseActivity;
import com.quameto.ui.activitys.exercise.QuestionBaseActivity;
import com.quameto.ui.activitys.exercise.SetActivity;
import com.quameto.ui.activitys.exercise.SpecialActivity;
import com.quameto.ui.activitys.exercise.record.CollectionAndRemoveActivity;
import com.quameto.ui.activitys.exercise.record.ErrorQuestionActivity;
import com.quameto.ui.activitys.exercise.record.UndoQuestionActivity;
import com.quameto.ui.fragment.exerices.BeitiFragment;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practice on the bundled bank of the default licence (car type 4, subject 1). */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Before
    public void setUp() {
        QuestionTestSupport.freshApp();
    }

    @Test
    public void orderPracticeStoresAnswersKeepsThePositionAndOffersTheMistakesOnExit() throws Exception {
        // The banner under fl_banner is waited on below, so the stub server must be running before
        // the order screen is built.
        StubServer.ensureStarted();
        final OrdeExerciseActivity screen = open(OrdeExerciseActivity.class, null);
        final android.view.ViewGroup banner = (android.view.ViewGroup) screen.findViewById(R.id.fl_banner);
        Await.until(() -> banner.getChildAt(0).getVisibility() == View.VISIBLE);
        // tv_fourth opens the practice settings dialog. After the sound switch is clicked and the
        // dialog closed, a wrong answer plays its sound, as asserted below.
        screen.findViewById(R.id.tv_fourth).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ImageViewSound).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        Question first = screen.getQuestions().get(0);
        // wrongAnswer gives a string different from the stored right answer.
        String wrong = wrongAnswer(first);
        QuestionTestSupport.answer(screen, wrong);
        ShadowSoundPool sounds = shadowOf(QuestionTestSupport.soundPool(screen));
        // SoundPool loads asynchronously under Robolectric. Marking the resource as loaded lets
        // the play request be recorded, so wasResourcePlayed can see it.
        sounds.notifyResourceLoaded(R.raw.wrong, true);
        assertTrue(sounds.wasResourcePlayed(R.raw.wrong));
        // The answer is stored in test_do for car type 4, subject 1. The row is flagged for the
        // wrong-answer book and holds the answer that was chosen.
        Cursor done = UserDatabaseHelper.getDataStore().query(
                "select is_show_in_wrong, last_answer from test_do where car_type = 4 and kemu_type = 1 and test_id = ?",
                String.valueOf(first.getId()));
        assertTrue(done.moveToFirst());
        assertEquals(1, done.getInt(0));
        assertEquals(wrong, done.getString(1));
        done.close();
        TextView explain = (TextView) screen.getCurQuestionFragment().getView().findViewById(R.id.tv_bestanswer);
        // After a wrong answer the explanation is shown and contains the question's own explain
        // text.
        assertTrue(explain.isShown());
        assertTrue(explain.getText().toString().contains(first.getExplain()));
        // Answers pages 1 to 10 right. Together with the wrong first answer that makes 11 done and
        // 1 wrong, the counts the exit prompt reports.
        for (int i = 1; i <= 10; i++) {
            screen.setCurrentItem(i);
            QuestionTestSupport.answer(screen, screen.getQuestions().get(i).getAnswerTrue());
        }
        int position = screen.getCurrentItem();
        // The current position is saved to preferences per car type and subject while practising,
        // not only on exit.
        assertEquals(position, UserPrefs.getOrderIndex(screen, 4, 1));
        screen.finish();
        // Finishing with a mistake made shows a review prompt instead of closing straight away.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("本次练习11道题，做错1道，现在回顾可以加深印象哦～",
                ((TextView) prompt.findViewById(R.id.confirm_dialog_message)).getText().toString());
        // Cancel declines the review, and the screen then finishes.
        prompt.findViewById(R.id.confirm_dialog_cancel).performClick();
        assertTrue(screen.isFinishing());

        // A new order screen resumes at the saved position.
        assertEquals(position, open(OrdeExerciseActivity.class, null).getCurrentItem());
    }

    @Test
    public void randomPracticePutsTheQuestionsRightLastTimeFirstThenTheWrongOnesAndOpensAfterThem() throws Exception {
        List<Integer> ids = QuestionTestSupport.bankIds("ZABCDJ");
        for (int i = 0; i < 5; i++) {
            // Records answers for ids 0, 3, 6, 9 and 12. The first three are right and the last
            // two are in the wrong-answer book.
            QuestionTestSupport.recordAnswer(ids.get(i * 3), i < 3, i >= 3);
        }
        OrdeExerciseActivity screen = open(OrdeExerciseActivity.class, null);
        screen.findViewById(R.id.rbRandom).performClick();
        // Random mode puts the 3 right questions first, then the 2 wrong ones, and opens at index
        // 5, just after them.
        Await.until(() -> screen.getCurrentItem() == 5);
        List<Question> shown = screen.getQuestions();
        assertEquals(ids.size(), shown.size());
        for (int i = 0; i < shown.size(); i++) {
            // Checked page by page: pages 0 to 2 are last-right, pages 3 and 4 are in the wrong
            // book, and every later page is neither.
            assertEquals(i < 3, shown.get(i).isLastRight());
            assertEquals(i >= 3 && i < 5, shown.get(i).is_show_in_wrong());
        }
        // The separate random screen opens at 3 instead, just after the right ones.
        assertEquals(3, open(ExericeRandomActivity.class, null).getCurrentItem());
    }

    @Test
    public void memoriseModeShowsTheAnswersAndKeepsItsOwnPosition() throws Exception {
        OrdeExerciseActivity screen = open(OrdeExerciseActivity.class, null);
        screen.findViewById(R.id.tv_fourth).performClick();
        // Chooses explain mode in the settings dialog. idle lets the page swap to a BeitiFragment
        // before it is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ImageViewExplain).performClick();
        QuestionTestSupport.idle();
        assertTrue(screen.getCurQuestionFragment() instanceof BeitiFragment);
        View page = screen.getCurQuestionFragment().getView();
        assertFalse(page.findViewById(R.id.rlyt_answer_item1).isEnabled());
        assertTrue(page.findViewById(R.id.tv_bestanswer).isShown());

        ExerciseBeitiActivity beiti = open(ExerciseBeitiActivity.class, null);
        // Memorise mode keeps its own position: set to 4, finished and reopened, it is at 4 again.
        beiti.setCurrentItem(4);
        beiti.finish();
        assertEquals(4, open(ExerciseBeitiActivity.class, null).getCurrentItem());
    }

    @Test
    public void chapterPracticeListsTheChaptersWithTheirCountsAndPractisesOne() throws Exception {
        // Built without an intent. The test waits until more than one chapter is loaded, so item 1
        // exists.
        ChapterQuestionActivity chapters = Robolectric.buildActivity(ChapterQuestionActivity.class).setup().get();
        ListView list = (ListView) chapters.findViewById(R.id.listView1);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int total = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            total += ((com.quameto.bean.Chapter) list.getAdapter().getItem(i)).counts;
        }
        assertEquals(QuestionTestSupport.bankIds("ZABCDJ").size(), total);
        com.quameto.bean.Chapter second = (com.quameto.bean.Chapter) list.getAdapter().getItem(1);
        // Clicking the second chapter starts the chapter practice screen, which is built from that
        // start.
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(chapters).getNextStartedActivity();
        assertEquals(ExerciseChapterActivity.class.getName(), started.getComponent().getClassName());
        ExerciseChapterActivity screen = open(ExerciseChapterActivity.class, started);
        // The chapter screen shows exactly the chapter's count of questions. chapterOf checks that
        // each one belongs to the chapter's mid.
        assertEquals(second.counts, screen.getQuestions().size());
        for (Question question : screen.getQuestions()) {
            assertEquals(second.mid, QuestionTestSupport.chapterOf(question.getId()));
        }
    }

    @Test
    public void specialTopicsOpenTheQuestionsOfATopicAndTheEasyWrongList() throws Exception {
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        GridView grid = (GridView) special.findViewById(R.id.special_group);
        assertTrue(grid.getAdapter().getCount() > 1);
        SpecialExercise topic = (SpecialExercise) grid.getAdapter().getItem(0);
        shadowOf(grid).performItemClick(0);
        ExericesSpecialActivity screen = open(ExericesSpecialActivity.class, shadowOf(special).getNextStartedActivity());
        // A topic screen shows as many questions as the topic's count.
        assertEquals(topic.count, screen.getQuestions().size());

        special.findViewById(R.id.easyWrong).performClick();
        Intent easyWrong = shadowOf(special).getNextStartedActivity();
        // The easy-wrong button starts the same topic screen, marked with specialtype 1.
        assertEquals(1, easyWrong.getIntExtra("specialtype", -1));
        assertTrue(open(ExericesSpecialActivity.class, easyWrong).getQuestions().size() > 1);
    }

    @Test
    public void wrongAnswersFillTheWrongAnswerBookByChapter() throws Exception {
        OrdeExerciseActivity practice = open(OrdeExerciseActivity.class, null);
        List<Integer> wrongIds = new ArrayList<>();
        // The first two pages are answered wrong and the third right, so only the first two ids go
        // to the book, in answer order.
        for (int i = 0; i < 3; i++) {
            practice.setCurrentItem(i);
            Question question = practice.getQuestions().get(i);
            QuestionTestSupport.answer(practice, i < 2 ? wrongAnswer(question) : question.getAnswerTrue());
            if (i < 2) {
                wrongIds.add(question.getId());
            }
        }
        ErrorQuestionActivity book = Robolectric.buildActivity(ErrorQuestionActivity.class).setup().get();
        // The record screen fills its count asynchronously, so the test waits until the label
        // mentions 2.
        Await.until(() -> ((TextView) book.findViewById(R.id.tv_record_all)).getText().toString().contains("2"));
        book.findViewById(R.id.tv_record_all).performClick();
        ExericesMyErrorActivity screen = open(ExericesMyErrorActivity.class, shadowOf(book).getNextStartedActivity());
        assertEquals(wrongIds, QuestionTestSupport.ids(screen.getQuestions()));
        // The exclude button is hidden in the wrong-answer book.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_paichu).getVisibility());

        // The right button of the book opens the same wrong questions in memorise mode.
        book.getBtnRight().performClick();
        ExerciseErrorBeitiActivity beiti = open(ExerciseErrorBeitiActivity.class, shadowOf(book).getNextStartedActivity());
        assertEquals(wrongIds, QuestionTestSupport.ids(beiti.getQuestions()));
        assertTrue(beiti.getCurQuestionFragment() instanceof BeitiFragment);
    }

    @Test
    public void favouritesAndExcludedQuestionsAreKeptAndCanBeTakenBack() throws Exception {
        OrdeExerciseActivity practice = open(OrdeExerciseActivity.class, null);
        int kept = practice.getQuestions().get(0).getId();
        // tv_second on the first page adds the question to favourites, which test_collect holds
        // below.
        practice.findViewById(R.id.tv_second).performClick();
        int excluded = practice.getQuestions().get(1).getId();
        practice.setCurrentItem(1);
        // Excluding the second question removes it from the open practice list at once.
        practice.findViewById(R.id.tv_paichu).performClick();
        assertFalse(QuestionTestSupport.ids(practice.getQuestions()).contains(excluded));

        // INDICATOR_TYPE 1 opens the favourites record; further down, 0 opens the excluded list.
        Intent favourites = new Intent().putExtra("INDICATOR_TYPE", 1).putExtra("TITLE", "收藏夹");
        CollectionAndRemoveActivity record = Robolectric.buildActivity(CollectionAndRemoveActivity.class,
                favourites.setClass(practice, CollectionAndRemoveActivity.class)).setup().get();
        record.findViewById(R.id.tv_record_all).performClick();
        ExericesCollectionActivity collection = open(ExericesCollectionActivity.class, shadowOf(record).getNextStartedActivity());
        assertEquals(kept, collection.getQuestions().get(0).getId());
        assertEquals(1, collection.getQuestions().size());
        // Removing the only favourite finishes the collection screen and leaves test_collect
        // empty.
        collection.findViewById(R.id.tv_second).performClick();
        assertTrue(collection.isFinishing());
        assertEquals(0, QuestionTestSupport.count("test_collect"));

        Intent removed = new Intent(practice, CollectionAndRemoveActivity.class).putExtra("INDICATOR_TYPE", 0);
        record = Robolectric.buildActivity(CollectionAndRemoveActivity.class, removed).setup().get();
        record.findViewById(R.id.tv_record_all).performClick();
        ExericesRemoveActivity remove = open(ExericesRemoveActivity.class, shadowOf(record).getNextStartedActivity());
        assertEquals(excluded, remove.getQuestions().get(0).getId());
        // In the excluded list the exclude button acts as an undo. Clicking it brings the question
        // back into order practice.
        assertEquals("取消排除", ((TextView) remove.findViewById(R.id.tv_paichu)).getText().toString());
        remove.findViewById(R.id.tv_paichu).performClick();
        assertTrue(QuestionTestSupport.ids(open(OrdeExerciseActivity.class, null).getQuestions()).contains(excluded));
    }

    @Test
    public void notYetDoneQuestionsLeaveOutTheAnsweredOnesAndOfferPracticeWhenNoneAreLeft() throws Exception {
        List<Integer> ids = QuestionTestSupport.bankIds("ZABCDJ");
        // One question answered right and one wrong; both count as done. The not-done list
        // therefore holds the bank minus 2, in bank order from index 2.
        QuestionTestSupport.recordAnswer(ids.get(0), true, false);
        QuestionTestSupport.recordAnswer(ids.get(1), false, true);
        UndoQuestionActivity undo = Robolectric.buildActivity(UndoQuestionActivity.class).setup().get();
        Await.until(() -> ((TextView) undo.findViewById(R.id.tv_record_all)).getText().toString().contains(String.valueOf(ids.size() - 2)));
        undo.findViewById(R.id.tv_record_all).performClick();
        ExerciseErrorUndoActivity screen = open(ExerciseErrorUndoActivity.class, shadowOf(undo).getNextStartedActivity());
        assertEquals(ids.subList(2, ids.size()), QuestionTestSupport.ids(screen.getQuestions()));

        // Once every question is answered, the not-done screen has none left and shows a button
        // that starts order practice.
        for (int id : ids) {
            QuestionTestSupport.recordAnswer(id, true, false);
        }
        ExerciseErrorUndoActivity empty = Robolectric.buildActivity(ExerciseErrorUndoActivity.class).setup().get();
        Await.until(() -> empty.findViewById(R.id.btn_randomEnter).isShown());
        empty.findViewById(R.id.btn_randomEnter).performClick();
        assertEquals(OrdeExerciseActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQuestionPictureOpensEnlarged() throws Exception {
        OrdeExerciseActivity practice = open(OrdeExerciseActivity.class, null);
        int withPicture = -1;
        // Stops at the first question with a picture; withPicture stays -1 if there is none.
        for (int i = 0; i < practice.getQuestions().size() && withPicture < 0; i++) {
            if (!android.text.TextUtils.isEmpty(practice.getQuestions().get(i).getSinaImg())) {
                withPicture = i;
            }
        }
        assertTrue(withPicture >= 0);
        practice.setCurrentItem(withPicture);
        // idle lets the page change settle before its view is read.
        QuestionTestSupport.idle();
        View picture = practice.getCurQuestionFragment().getView().findViewById(R.id.iv_question);
        assertTrue(picture.isShown());
        picture.performClick();
        Intent started = shadowOf(practice).getNextStartedActivity();
        assertEquals("asset:///" + practice.getQuestions().get(withPicture).getSinaImg(), started.getStringExtra("imguri"));
        Activity image = Robolectric.buildActivity(ExericesImageActivity.class, started).setup().get();
        assertTrue(image.findViewById(R.id.imgImage).isShown());
    }

    @Test
    public void practiceSettingsChangeTheTextSizeTheSkinAndTheWrongBookRule() throws Exception {
        OrdeExerciseActivity practice = open(OrdeExerciseActivity.class, null);
        TextView body = (TextView) practice.getCurQuestionFragment().getView().findViewById(R.id.tv_question_body);
        // The default size is taken before choosing the big size, so the increase can be compared.
        float normal = body.getTextSize();
        practice.findViewById(R.id.tv_fourth).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.set_text_size_big).performClick();
        assertTrue(settings.findViewById(R.id.set_text_size_big).isSelected());
        assertTrue(body.getTextSize() > normal);
        // Choosing night mode sets the night flag. Choosing the blue skin then clears it and
        // stores skin 4.
        settings.findViewById(R.id.rbNight).performClick();
        assertTrue(UserPrefs.isNightMode(practice));
        settings.findViewById(R.id.rbblue).performClick();
        assertFalse(UserPrefs.isNightMode(practice));
        assertEquals(4, UserPrefs.getExercisesSkin());

        // With "move right answers out" set, a right answer takes a question out of the wrong-answer book.
        int id = practice.getQuestions().get(0).getId();
        // Puts the question into the wrong-answer book before the rule is changed.
        QuestionTestSupport.recordAnswer(id, false, true);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // ImageViewMove switches the rule, and btnCommit saves it.
        set.findViewById(R.id.ImageViewMove).performClick();
        set.findViewById(R.id.btnCommit).performClick();
        ExericesMyErrorActivity book = open(ExericesMyErrorActivity.class, null);
        // With the rule on, the right answer empties every wrong-book flag in test_do.
        QuestionTestSupport.answer(book, book.getQuestions().get(0).getAnswerTrue());
        assertEquals(0, QuestionTestSupport.count("test_do where is_show_in_wrong = 1"));

        ChoiceCarTypeActivity choice = Robolectric.buildActivity(ChoiceCarTypeActivity.class).setup().get();
        GridView grid = (GridView) choice.findViewById(R.id.car_type);
        // Picking item 2 returns that item's text as "carType" and finishes the choice screen.
        shadowOf(grid).performItemClick(2);
        assertEquals(grid.getAdapter().getItem(2), shadowOf(choice).getResultIntent().getStringExtra("carType"));
        assertTrue(choice.isFinishing());
    }

    private static String wrongAnswer(Question question) {
        // Answers "2" when the right answer starts with "1", and "1" otherwise. For example, right
        // "13" gives "2", and right "2" gives "1".
        return question.getAnswerTrue().startsWith("1") ? "2" : "1";
    }

    private static <T extends QuestionBaseActivity> T open(Class<T> type, Intent intent) throws Exception {
        // A null intent starts the screen in its default mode.
        final T screen = Robolectric.buildActivity(type, intent).setup().get();
        Await.until(() -> screen.getQuestions() != null && screen.getCurQuestionFragment() != null);
        return screen;
    }
}
