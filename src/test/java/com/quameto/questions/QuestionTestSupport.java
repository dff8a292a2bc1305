/*
 * Gathers helpers shared by the question tests. They reset the app and the user tables, read the
 * bundled bank straight from SQL, and write answer and exam rows as the app would. They also tap
 * through a question screen. All reads and writes go through the one BriteDatabase from
 * UserDatabaseHelper.getDataStore, which holds the bank table web_note beside the user tables.
 * Each test should call freshApp before it writes, so that records from earlier tests do not leak
 * in.
 */
package com.quameto.questions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.quameto.home.HomeTestSupport;
import com.quameto.bean.ExamResoult;
import com.quameto.bean.Question;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserDatabaseHelper;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.exercise.QuestionBaseActivity;
import com.quameto.zgz.R;
import com.squareup.sqlbrite.BriteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the question-bank tests share. */
final class QuestionTestSupport {

    /**
     * The four option rows of a question page; answer maps digit '1' to index 0, so only digits 1
     * to 4 can be used.
     */
    private static final int[] ITEMS = {R.id.rlyt_answer_item1, R.id.rlyt_answer_item2, R.id.rlyt_answer_item3, R.id.rlyt_answer_item4};

    private QuestionTestSupport() {
    }

    /**
     * Points UserPrefs and AccountManager at this test's Application (they keep the first one in
     * statics) and empties the user's records, which live in the app's static database.
     */
    static void freshApp() {
        HomeTestSupport.freshApp();
        BriteDatabase db = UserDatabaseHelper.getDataStore();
        // Only user record tables are emptied; web_note is left intact, so bankIds, chapterOf and
        // answerOf keep reading the full bank.
        for (String table : new String[]{"test_do", "test_collect", "test_remove", "exam_result", "exam_detail", "exercise_sync"}) {
            db.delete(table, null);
        }
    }

    /**
     * Reads the private soundPool field by reflection; if the field cannot be found or read, the
     * failure is rethrown as an IllegalStateException.
     */
    static SoundPool soundPool(QuestionBaseActivity screen) {
        try {
            Field pool = QuestionBaseActivity.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return (SoundPool) pool.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, so posted UI work is done before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The questions of one licence's bank, in the order of practice. */
    static List<Integer> bankIds(String licence) {
        List<Integer> ids = new ArrayList<>();
        // Ordering by ID lets tests compare this list directly with the service's ordered practice
        // list.
        Cursor cursor = UserDatabaseHelper.getDataStore().query("select ID from web_note where LicenseType = ? order by ID", licence);
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }

    static int chapterOf(int questionId) {
        // Reuses count with the strtype_l column as the selected expression, so it returns that
        // column of the question's row rather than a count.
        return count("web_note where ID = " + questionId, "strtype_l");
    }

    static int count(String from) {
        return count(from, "count(*)");
    }

    private static int count(String from, String what) {
        // from is pasted into the SQL text, so callers pass a table with an optional where clause,
        // as chapterOf does with "web_note where ID = " and the id.
        Cursor cursor = UserDatabaseHelper.getDataStore().query("select " + what + " from " + from);
        // Reads the first row without checking for one; count(*) always yields a row, but a where
        // clause matching nothing leaves the cursor empty.
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        return value;
    }

    static List<Integer> ids(List<Question> questions) {
        List<Integer> ids = new ArrayList<>();
        for (Question question : questions) {
            ids.add(question.getId());
        }
        return ids;
    }

    static String answerOf(int questionId) {
        // Returns the stored correct answer as the digit string that recordAnswer and saveExam
        // compare against.
        Cursor cursor = UserDatabaseHelper.getDataStore().query("select answer_true from web_note where ID = ?", String.valueOf(questionId));
        cursor.moveToFirst();
        String answer = cursor.getString(0);
        cursor.close();
        return answer;
    }

    /** Records an earlier answer of the default bank (car type 4, subject 1), right or wrong. */
    static void recordAnswer(int questionId, boolean right, boolean inWrongBook) {
        // A wrong answer is one option that the correct answer does not start with: "2" when it
        // starts with "1", otherwise "1". For a correct answer "13" this gives "2".
        String answer = right ? answerOf(questionId) : (answerOf(questionId).startsWith("1") ? "2" : "1");
        ContentValues done = new ContentValues();
        done.put("test_id", questionId);
        done.put("car_type", 4);
        done.put("kemu_type", 1);
        // is_show_in_wrong is set separately from whether the answer was right, so a test can
        // choose either combination.
        done.put("is_show_in_wrong", inWrongBook ? 1 : 0);
        done.put("last_answer", answer);
        done.put("add_time", System.currentTimeMillis());
        // With CONFLICT_REPLACE, an insert that hits a conflict replaces the existing row instead
        // of failing.
        UserDatabaseHelper.getDataStore().insert("test_do", done, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores a mock exam of the default bank with these wrong and right questions, as ExamActivity does. */
    static ExamResoult saveExam(int score, List<Integer> wrong, List<Integer> right) {
        ExamResoult result = new ExamResoult();
        result.score = score;
        result.use_time = 600;
        result.result_name = "";
        result.kemu = 1;
        result.car_type = 4;
        result.add_time = System.currentTimeMillis();
        // Derived from the two lists, so 3 wrong and 97 right give question_count 100 and
        // right_count 97.
        result.question_count = wrong.size() + right.size();
        result.right_count = right.size();
        ContentValues exam = new ContentValues();
        exam.put("score", score);
        exam.put("use_time", result.use_time);
        exam.put("kemu_type", 1);
        exam.put("car_type", 4);
        exam.put("add_time", result.add_time);
        exam.put("question_count", result.question_count);
        exam.put("right_count", result.right_count);
        exam.put("error_count", wrong.size());
        // The row id from insert becomes the exam id that every detail row points at; it is
        // narrowed to int.
        result.id = (int) UserDatabaseHelper.getDataStore().insert("exam_result", exam);
        // Wrong ids come first, then right ones; part == wrong compares the lists by identity, not
        // by contents.
        for (List<Integer> part : java.util.Arrays.asList(wrong, right)) {
            for (int id : part) {
                ContentValues detail = new ContentValues();
                detail.put("exam_id", result.id);
                detail.put("test_id", id);
                // Wrong rows store "9", which matches no option digit; right rows store the true
                // answer.
                detail.put("last_answer", part == wrong ? "9" : answerOf(id));
                detail.put("car_type", 4);
                detail.put("kemu_type", 1);
                detail.put("is_wrong", part == wrong ? 1 : 0);
                UserDatabaseHelper.getDataStore().insert("exam_detail", detail);
            }
        }
        return result;
    }

    /** Taps the options of the shown question (digits '1' to '4'), then the commit button for a multiple choice. */
    static void answer(QuestionBaseActivity screen, String digits) {
        // Uses the fragment now shown, so the screen must already display a question page.
        View page = screen.getCurQuestionFragment().getView();
        for (char digit : digits.toCharArray()) {
            // digit - '1' turns '1' to '4' into indexes 0 to 3; any other character throws
            // ArrayIndexOutOfBoundsException.
            page.findViewById(ITEMS[digit - '1']).performClick();
        }
        View commit = page.findViewById(R.id.btn_commit);
        // Clicked only when shown and enabled, so the same helper also serves pages that have no
        // commit step.
        if (commit.getVisibility() == View.VISIBLE && commit.isEnabled()) {
            commit.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
