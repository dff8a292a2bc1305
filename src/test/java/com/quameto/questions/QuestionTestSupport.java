package com.quameto.questions;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserDatabaseHelper;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.exercise.QuestionBaseActivity;
import com.quameto.zgz.R;
import com.squareup.sqlbrite.BriteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** What the question-bank tests share. */
final class QuestionTestSupport {

    private static final int[] ITEMS = {R.id.rlyt_answer_item1, R.id.rlyt_answer_item2, R.id.rlyt_answer_item3, R.id.rlyt_answer_item4};

    private QuestionTestSupport() {
    }

    /**
     * Points UserPrefs and AccountManager at this test's Application (they keep the first one in
     * statics) and empties the user's records, which live in the app's static database.
     */
    static void freshApp() {
        SharedPreferences current = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
        try {
            Field prefs = UserPrefs.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, current);
            Field account = AccountManager.class.getDeclaredField("instance");
            account.setAccessible(true);
            account.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BriteDatabase db = UserDatabaseHelper.getDataStore();
        for (String table : new String[]{"test_do", "test_collect", "test_remove", "exam_result", "exam_detail", "exercise_sync"}) {
            db.delete(table, null);
        }
    }

    static SoundPool soundPool(QuestionBaseActivity screen) {
        try {
            Field pool = QuestionBaseActivity.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return (SoundPool) pool.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the options of the shown question (digits '1' to '4'), then the commit button for a multiple choice. */
    static void answer(QuestionBaseActivity screen, String digits) {
        View page = screen.getCurQuestionFragment().getView();
        for (char digit : digits.toCharArray()) {
            page.findViewById(ITEMS[digit - '1']).performClick();
        }
        View commit = page.findViewById(R.id.btn_commit);
        if (commit.getVisibility() == View.VISIBLE && commit.isEnabled()) {
            commit.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
