package com.quameto.questions;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.Question;
import com.quameto.db.helper.UserDatabaseHelper;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.exercise.OrdeExerciseActivity;
import com.quameto.ui.activitys.exercise.QuestionBaseActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Before
    public void setUp() {
        QuestionTestSupport.freshApp();
    }

    @Test
    public void orderPracticeStoresAnswersKeepsThePositionAndOffersTheMistakesOnExit() throws Exception {
        final OrdeExerciseActivity screen = Robolectric.buildActivity(OrdeExerciseActivity.class).setup().get();
        Await.until(() -> screen.getQuestions() != null && screen.getCurQuestionFragment() != null);
        screen.findViewById(R.id.tv_fourth).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ImageViewSound).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        Question first = screen.getQuestions().get(0);
        String wrong = first.getAnswerTrue().equals("1") ? "2" : "1";
        QuestionTestSupport.answer(screen, wrong);
        ShadowSoundPool sounds = shadowOf(QuestionTestSupport.soundPool(screen));
        sounds.notifyResourceLoaded(R.raw.wrong, true);
        assertTrue(sounds.wasResourcePlayed(R.raw.wrong));
        Cursor done = UserDatabaseHelper.getDataStore().query(
                "select is_show_in_wrong, last_answer from test_do where car_type = 4 and kemu_type = 1 and test_id = ?",
                String.valueOf(first.getId()));
        assertTrue(done.moveToFirst());
        assertEquals(1, done.getInt(0));
        assertEquals(wrong, done.getString(1));
        done.close();
        TextView explain = (TextView) screen.getCurQuestionFragment().getView().findViewById(R.id.tv_bestanswer);
        assertTrue(explain.isShown());
        assertTrue(explain.getText().toString().contains(first.getExplain()));
        for (int i = 1; i <= 10; i++) {
            screen.setCurrentItem(i);
            QuestionTestSupport.answer(screen, screen.getQuestions().get(i).getAnswerTrue());
        }
        int position = screen.getCurrentItem();
        assertEquals(position, UserPrefs.getOrderIndex(screen, 4, 1));
        screen.finish();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("本次练习11道题，做错1道，现在回顾可以加深印象哦～",
                ((TextView) prompt.findViewById(R.id.confirm_dialog_message)).getText().toString());
        prompt.findViewById(R.id.confirm_dialog_cancel).performClick();
        assertTrue(screen.isFinishing());

        final OrdeExerciseActivity again = Robolectric.buildActivity(OrdeExerciseActivity.class).setup().get();
        Await.until(() -> again.getQuestions() != null && again.getCurQuestionFragment() != null);
        assertEquals(position, again.getCurrentItem());
    }
}
