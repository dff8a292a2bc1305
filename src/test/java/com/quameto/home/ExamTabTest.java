/*
 * Drives the exam tab of the home screen against the stub server and seeded local records, and
 * unit-checks the tip strategies that fill its tip line. recordPractice writes answered, kept and
 * exam rows for one car type and subject into the app's database. The tests then compare what the
 * screen or a strategy shows with tips computed from the same counts. The database and prefs are
 * process-wide, so the After hook empties the records and resets the reminder times and the car
 * type, giving each test the same starting state.
 */
package com.quameto.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.Action;
import com.quameto.common.CommonConstants;
import com.quameto.db.helper.UserDatabaseHelper;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.exam.toptip.provider.TipStrategy;
import com.quameto.mvp.activitys.home.exam.toptip.strategy.TipStrategies;
import com.quameto.ui.activitys.BaoGuoBaseActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.examsprint.ExamSprintActivity;
import com.quameto.ui.activitys.exercise.SpecialActivity;
import com.quameto.ui.activitys.exercise.record.CollectionAndRemoveActivity;
import com.quameto.ui.activitys.exercise.record.ErrorQuestionActivity;
import com.quameto.ui.activitys.exercise.record.UndoQuestionActivity;
import com.quameto.ui.activitys.vip.VIPNotOpenActivity;
import com.quameto.zgz.R;
import com.squareup.sqlbrite.BriteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamTabTest {

    /**
     * One day in milliseconds (86,400,000), used to place quit and tip times whole days in the
     * past.
     */
    private static final long DAY = 24L * 3600L * 1000L;

    /** The records and reminder times live in the app's static database and prefs: leave them empty. */
    @After
    public void clearRecords() {
        // With all counts zero, recordPractice only deletes: the loop bound max(0, 0) is 0, and a
        // score of 0 writes no exam.
        recordPractice(4, 1, 0, 0, 0, 0);
        UserPrefs.setAppQuitTime(0);
        UserPrefs.setTipShowStartTime(0);
        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), 4);
    }

    @Test
    public void examTabShowsTheTipTheRecordsCountsTheCardsAndCampaignsAndEachEntryOpensItsScreen() throws Exception {
        // The server supplies the campaign records that the slots below are compared with.
        StubServer.ensureStarted();
        // The passenger-transport bank (car type 4, the default) has 110 questions: 5 answered
        // wrong, 11 right, 2 kept, and one mock exam of 95.
        recordPractice(4, 1, 5, 11, 2, 95);
        final NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The campaign block and the tip line fill in asynchronously, so the test waits for both
        // before reading any view.
        Await.until(() -> home.findViewById(R.id.exam_huodong).getVisibility() == View.VISIBLE
                && text(home, R.id.basepage_tip_tip_tv).length() > 0);

        assertEquals("客运资格证", text(home, R.id.title_text));
        // The wrong count matches the five rows recordPractice flagged with is_show_in_wrong.
        assertEquals("5", text(home, R.id.exam_function_error_count));
        List<String> fromRecords = new ArrayList<>();
        // 16 of the 110 questions done is 14.5%, which the test expects as 14; 110 - 16 = 94
        // remain undone; the best exam is 95. The shown tip may be any string these three
        // strategies produce for those values.
        fromRecords.addAll(new TipStrategies.ExercisePercentZgzStrategy().getTips(14));
        fromRecords.addAll(new TipStrategies.HighestScoreZgzStrategy().getTips(95));
        fromRecords.addAll(new TipStrategies.UndoExerciseStrategy().getTips(94));
        assertTrue(text(home, R.id.basepage_tip_tip_tv), fromRecords.contains(text(home, R.id.basepage_tip_tip_tv)));

        // The three campaign slots are expected to show the server's "coach" activities in the
        // order the server lists them.
        int[] slots = {R.id.exam_huodong_one, R.id.exam_huodong_two, R.id.exam_huodong_three};
        List<Map<String, Object>> coach = new ArrayList<>();
        for (Map<String, Object> record : StubServer.data().list("activities")) {
            if ("coach".equals(record.get("slot"))) {
                coach.add(record);
            }
        }
        for (int i = 0; i < slots.length; i++) {
            View slot = home.findViewById(slots[i]);
            assertEquals(View.VISIBLE, slot.getVisibility());
            // Each slot's tag is the Action it displays, and its title must equal the title in the
            // matching record's action map.
            assertEquals(((Map<?, ?>) coach.get(i).get("action")).get("title"), ((Action<?>) slot.getTag()).title);
        }
        // Clicking the third slot must start the screen that the route table maps that slot's
        // pagetype to.
        home.findViewById(R.id.exam_huodong_three).performClick();
        assertEquals(CommonConstants.RouteTable.ActivityRoutes.routeMap.get(((Action<?>) home.findViewById(R.id.exam_huodong_three).getTag()).pagetype).getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        for (int card : new int[]{R.id.exam_expand_vip, R.id.exam_expand_baoguo, R.id.exam_expand_special, R.id.exam_expand_chongci}) {
            // Each of the four expand cards must be on screen with a background drawable set.
            assertTrue(home.findViewById(card).isShown() && home.findViewById(card).getBackground() != null);
        }

        // Pairs each entry view with the screen its click must start; the collection and removed
        // entries both open CollectionAndRemoveActivity.
        Object[][] entries = {
                {R.id.exam_function_error, ErrorQuestionActivity.class},
                {R.id.exam_function_collection, CollectionAndRemoveActivity.class},
                {R.id.exam_function_undo, UndoQuestionActivity.class},
                {R.id.exam_function_remove, CollectionAndRemoveActivity.class},
                {R.id.exam_expand_vip, VIPNotOpenActivity.class},
                {R.id.exam_expand_baoguo, BaoGuoBaseActivity.class},
                {R.id.exam_expand_special, SpecialActivity.class},
                {R.id.exam_expand_chongci, ExamSprintActivity.class},
        };
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity takes the oldest unread start off the shadow's queue, so each
            // pass reads the start its own click caused.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            // Setting up the target screen with that intent checks that it opens from what the
            // home screen sends.
            Activity screen = Robolectric.buildActivity(((Class<?>) entry[1]).asSubclass(Activity.class), started).setup().get();
            assertTrue(screen.getWindow().getDecorView().isShown());
            // The removed entry shares its target class with the collection entry and carries
            // these extras: a title and indicator type 0.
            if (entry[0].equals(R.id.exam_function_remove)) {
                assertEquals("已排除", started.getStringExtra("TITLE"));
                assertEquals(0, started.getIntExtra("INDICATOR_TYPE", -1));
            }
        }
    }

    @Test
    public void carTypeBelowFourTakesTheQualificationPagesOffTheExamTabOnResume() {
        // Starts from a freshly reset app, where the exam pager holds two pages.
        HomeTestSupport.freshApp();
        StubServer.ensureStarted();
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.exam_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        UserPrefs.setCarType(RuntimeEnvironment.getApplication(), 1);
        // The car type changes while the screen is up, and the pause and resume let the home
        // screen pick it up. After that the title switches and the pager is empty.
        controller.pause().resume();
        assertEquals("科目三", text(controller.get(), R.id.title_text));
        assertEquals(0, pager.getAdapter().getCount());
        // Destroys the screen so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theExamTabsBlocksComeBackWhenTheHomeScreenIsRecreated() throws Exception {
        HomeTestSupport.freshApp();
        StubServer.ensureStarted();
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        // After recreate, controller.get() returns the new activity instance, and that instance
        // must load the campaign block and the tip line again.
        controller.recreate();
        Await.until(() -> controller.get().findViewById(R.id.exam_huodong).getVisibility() == View.VISIBLE
                && text(controller.get(), R.id.basepage_tip_tip_tv).length() > 0);
    }

    @Test
    public void progressAndBestScoreTipsFollowTheirBands() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // At 0% the progress strategy falls back to the undo_exam_tip array, and at 100% it
        // returns its own array. A value in between, such as 37, is formatted into two lines.
        assertEquals(list(res.getStringArray(R.array.undo_exam_tip)), new TipStrategies.ExercisePercentZgzStrategy().getTips(0));
        assertEquals(Arrays.asList("题库已练习37%，继续加油", "已完成37%的练习，坚持下去就能过"),
                new TipStrategies.ExercisePercentZgzStrategy().getTips(37));
        assertEquals(list(res.getStringArray(R.array.exercise_percent_100_zgz_tip)), new TipStrategies.ExercisePercentZgzStrategy().getTips(100));

        // The best-score strategy uses the same fallback at 0. 89 and 90 fall on either side of
        // the point where its wording changes, and 100 has its own array.
        assertEquals(list(res.getStringArray(R.array.undo_exam_tip)), new TipStrategies.HighestScoreZgzStrategy().getTips(0));
        assertEquals("最高成绩89分，离及格还差一点，继续努力", new TipStrategies.HighestScoreZgzStrategy().getTips(89).get(0));
        assertEquals("最高成绩90分，已经及格了，争取满分吧", new TipStrategies.HighestScoreZgzStrategy().getTips(90).get(0));
        assertEquals(list(res.getStringArray(R.array.highest_score_100_zgz_tip)), new TipStrategies.HighestScoreZgzStrategy().getTips(100));
    }

    @Test
    public void countTipsShowOnlyPastTheirThresholds() {
        // Each count tip is empty up to its threshold. Wrong answers need more than 20 and kept
        // questions more than 50. Undone questions must lie between 1 and 99, since both 0 and 100
        // give nothing.
        assertTrue(new TipStrategies.WrongExamStrategy().getTips(20).isEmpty());
        assertEquals("错题已经有21道了，快去错题本消灭它们吧", new TipStrategies.WrongExamStrategy().getTips(21).get(0));
        assertTrue(new TipStrategies.UndoExerciseStrategy().getTips(0).isEmpty());
        assertEquals("还有99道题没有做过，快去练一练吧", new TipStrategies.UndoExerciseStrategy().getTips(99).get(0));
        assertTrue(new TipStrategies.UndoExerciseStrategy().getTips(100).isEmpty());
        assertTrue(new TipStrategies.CollectionStrategy().getTips(50).isEmpty());
        assertEquals("已经收藏了51道题，记得经常复习哦", new TipStrategies.CollectionStrategy().getTips(51).get(0));
    }

    @Test
    public void resultTipsNameTheScoreOrWhatIsStillMissing() {
        // Exam result wording changes at 90 and again at 100; 96 gives two lines, one naming the 4
        // points still missing (100 - 96).
        assertEquals("本次考试89分，没有及格，多练习错题会有进步", new TipStrategies.ExamResultZgzStrategy().getTips(89).get(0));
        assertEquals("刚好及格，再练练更稳妥", new TipStrategies.ExamResultZgzStrategy().getTips(90).get(0));
        assertEquals(Arrays.asList("离满分只差4分，再接再厉", "考了96分，及格没问题了"), new TipStrategies.ExamResultZgzStrategy().getTips(96));
        assertEquals("满分！可以去考试了", new TipStrategies.ExamResultZgzStrategy().getTips(100).get(0));

        // Exercise result tips take a correct-answer percentage; at 93 the tip names the gap to
        // full marks, 100 - 93 = 7.
        assertEquals(Collections.singletonList("本次正确率5%，别灰心，从基础开始慢慢来"), new TipStrategies.ExerciseResultStrategy().getTips(5));
        assertEquals(Collections.singletonList("本次正确率85%，已经达到及格水平"), new TipStrategies.ExerciseResultStrategy().getTips(85));
        assertEquals(Collections.singletonList("离满分只差7%了，再仔细一点"), new TipStrategies.ExerciseResultStrategy().getTips(93));
        assertEquals(Collections.singletonList("本次全部答对，太棒了"), new TipStrategies.ExerciseResultStrategy().getTips(100));
    }

    @Test
    public void dayReminderTakesTheLongestAbsenceThenWaitsAFullGapAgain() {
        // The start_tip array holds the reminder lines; the index chosen grows with the time since
        // the app was last quit.
        String[] start = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.start_tip);
        long now = System.currentTimeMillis();
        UserPrefs.setAppQuitTime(0);
        UserPrefs.setTipShowStartTime(0);
        // With no quit time recorded there is no reminder.
        assertTrue(new TipStrategies.DayReminderStrategy().getTips(0).isEmpty());

        UserPrefs.setAppQuitTime(now - 8 * DAY);
        // Eight days away picks start_tip[2]. The second call comes at once with the same inputs
        // and returns nothing, so the first call must have recorded its showing.
        assertEquals(Collections.singletonList(start[2]), new TipStrategies.DayReminderStrategy().getTips(0));
        assertTrue(new TipStrategies.DayReminderStrategy().getTips(0).isEmpty());

        UserPrefs.setAppQuitTime(now - 6 * DAY);
        // Six days away, with the last showing also six days back, picks start_tip[1].
        UserPrefs.setTipShowStartTime(now - 6 * DAY);
        assertEquals(Collections.singletonList(start[1]), new TipStrategies.DayReminderStrategy().getTips(0));
        UserPrefs.setAppQuitTime(now - 4 * DAY);
        // With the last showing set 30 days back, four days away picks start_tip[0].
        UserPrefs.setTipShowStartTime(now - 30 * DAY);
        assertEquals(Collections.singletonList(start[0]), new TipStrategies.DayReminderStrategy().getTips(0));
    }

    @Test
    public void tipLineTakesTheDayReminderBeforeTheRecordsAndTheOtherSubjectsTheirOwnTips() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // 12 questions done of 110 is about 10.9%, expected as 10, with 98 left. There is no exam,
        // so the best-score tip falls back to undo_exam_tip.
        recordPractice(4, 1, 3, 9, 0, 0);
        UserPrefs.setAppQuitTime(System.currentTimeMillis() - 8 * DAY);
        UserPrefs.setTipShowStartTime(0);
        // The first call returns the eight-day reminder ahead of any record tip.
        assertEquals(res.getStringArray(R.array.start_tip)[2], tip(4, 1, true));
        List<String> fromRecords = new ArrayList<>();
        fromRecords.addAll(new TipStrategies.ExercisePercentZgzStrategy().getTips(10));
        fromRecords.addAll(new TipStrategies.HighestScoreZgzStrategy().getTips(0));
        fromRecords.addAll(new TipStrategies.UndoExerciseStrategy().getTips(98));
        // Calling again gives a record-based tip, because the reminder has just been shown.
        assertTrue(fromRecords.contains(tip(4, 1, true)));

        // With zgz false the tip comes from fixed arrays: subject 2 from kemu2or3_tip and subject
        // 5 from naben_tip.
        assertTrue(list(res.getStringArray(R.array.kemu2or3_tip)).contains(tip(0, 2, false)));
        assertTrue(list(res.getStringArray(R.array.naben_tip)).contains(tip(0, 5, false)));
    }

    private static String tip(int carType, int kemuType, boolean zgz) throws Exception {
        // An AtomicReference makes a text set by the listener, possibly on another thread, visible
        // to the polling wait.
        final AtomicReference<String> tip = new AtomicReference<>();
        TipStrategy.showTip(carType, kemuType, new TipStrategy.TipListener() {
            @Override
            public void onTipReady(String text) {
                tip.set(text);
            }
        }, zgz);
        // showTip reports through the listener rather than a return value, so the helper waits
        // until a text arrives.
        Await.until(() -> tip.get() != null);
        return tip.get();
    }

    /** Replaces the user's records of one bank: wrong and right answers, kept questions, one exam (0 = none). */
    private static void recordPractice(int carType, int kemuType, int wrong, int right, int kept, int examScore) {
        // Writes go straight to the app's own database, the one the screens read.
        BriteDatabase db = UserDatabaseHelper.getDataStore();
        String[] bank = {String.valueOf(carType), String.valueOf(kemuType)};
        for (String table : new String[]{"test_do", "test_collect", "test_remove"}) {
            // Old rows of this car type and subject are deleted first, so the counts never add to
            // rows left by earlier tests.
            db.delete(table, "car_type = ? and kemu_type = ?", bank);
        }
        db.delete("exam_result", "car_type = ? and kemu_type = ?", bank);
        // Question ids come from web_note in id order, so every run uses the same first ids.
        Cursor ids = db.query("select ID from web_note where LicenseType = ? order by ID", "ZABCDJ");
        // One pass covers both answered and kept questions: the bound is the larger of the two
        // counts, and the loop also stops if web_note runs out of ids. For 5 wrong, 11 right and 2
        // kept it runs 16 times.
        for (int i = 0; ids.moveToNext() && i < Math.max(wrong + right, kept); i++) {
            if (i < wrong + right) {
                ContentValues done = values(carType, kemuType, ids.getInt(0));
                // The first wrong ids are flagged for the wrong-question book: for wrong = 5,
                // passes 0 to 4 write 1 and passes 5 to 15 write 0.
                done.put("is_show_in_wrong", i < wrong ? 1 : 0);
                done.put("last_answer", "1");
                db.insert("test_do", done);
            }
            if (i < kept) {
                // Kept questions reuse the first ids, so a kept question can also be an answered
                // one.
                db.insert("test_collect", values(carType, kemuType, ids.getInt(0)));
            }
        }
        ids.close();
        // A score of 0 writes no exam row, which leaves the best score empty.
        if (examScore > 0) {
            ContentValues exam = new ContentValues();
            exam.put("score", examScore);
            exam.put("use_time", 600);
            exam.put("kemu_type", kemuType);
            exam.put("car_type", carType);
            exam.put("add_time", System.currentTimeMillis());
            // The exam is stored as 100 questions with the score as its right count, so a score of
            // 95 gives 95 right and 5 wrong.
            exam.put("question_count", 100);
            exam.put("right_count", examScore);
            exam.put("error_count", 100 - examScore);
            db.insert("exam_result", exam);
        }
    }

    private static ContentValues values(int carType, int kemuType, int questionId) {
        ContentValues v = new ContentValues();
        v.put("test_id", questionId);
        v.put("car_type", carType);
        v.put("kemu_type", kemuType);
        v.put("add_time", System.currentTimeMillis());
        return v;
    }

    private static List<String> list(String[] items) {
        return Arrays.asList(items);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
