/*
 * Checks screens fed by local answer records and by StubServer data: wrong-question reminders
 * through AlarmManager and notifications, the exam sprint class, personal progress and the PK
 * ranking. setUp makes sure the stub server is running, then resets local state with freshApp.
 * Tests that need an account call login first, which stores a user and notifies AccountManager
 * listeners. Lists filled from the server are awaited before they are read.
 */
package com.quameto.questions;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quameto.Await;
import com.quameto.bean.RankItem;
import com.quameto.bean.Sprint;
import com.quameto.bean.api.ApiSaiboStudentInfo;
import com.quameto.bean.login.LoginUserInfo;
import com.quameto.common.NotificationReminder;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.exam.MyScoreActivity;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.ProgressActivity;
import com.quameto.ui.activitys.SaiboExamProgressActivity;
import com.quameto.ui.activitys.examsprint.ExamSprintActivity;
import com.quameto.ui.activitys.exercise.ExericesMyErrorActivity;
import com.quameto.ui.activitys.jiakaopk.PKExamActivity;
import com.quameto.ui.activitys.jiakaopk.PKHomeActivity;
import com.quameto.ui.activitys.jiakaopk.PKRankActivity;
import com.quameto.ui.activitys.jiakaopk.PKRecordActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wrong-question reminders, the exam sprint class, personal progress and the PK ranking. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    /**
     * Application context shared by the tests, for system services and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        QuestionTestSupport.freshApp();
    }

    @Test
    public void remindersOfRecentWrongQuestionsOpenTheWrongAnswerBookAtTheQuestion() throws Exception {
        List<Integer> ids = QuestionTestSupport.bankIds("ZABCDJ");
        QuestionTestSupport.recordAnswer(ids.get(2), false, true);
        QuestionTestSupport.recordAnswer(ids.get(7), false, true);
        // Two questions in the wrong-answer book lead to two scheduled alarms, one per question.
        NotificationReminder.restoreReminders();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Await.until(() -> alarms.getScheduledAlarms().size() == 2);
        Intent fired = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's pending intent is a broadcast with action NOTIFICATION_ERROR and a
            // question_id. The one for ids[7] is kept to fire.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("com.quameto.NOTIFICATION_ERROR", intent.getAction());
            if (intent.getIntExtra("question_id", -1) == ids.get(7)) {
                fired = intent;
            }
        }
        // Sending the saved broadcast stands in for the alarm going off. idle lets the receiver
        // post its notification.
        app.sendBroadcast(fired);
        QuestionTestSupport.idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's content intent may hold a single intent or a stack of intents, so
        // both cases are handled.
        List<Intent> opened = shadowOf(shown.contentIntent).getSavedIntents() == null
                ? Arrays.asList(shadowOf(shown.contentIntent).getSavedIntent())
                : Arrays.asList(shadowOf(shown.contentIntent).getSavedIntents());
        // The stack starts with GuideActivity under the wrong-answer book.
        assertEquals(GuideActivity.class.getName(), opened.get(0).getComponent().getClassName());
        Intent book = opened.get(1);
        assertEquals(ExericesMyErrorActivity.class.getName(), book.getComponent().getClassName());
        final ExericesMyErrorActivity screen = Robolectric.buildActivity(ExericesMyErrorActivity.class, book).setup().get();
        Await.until(() -> screen.getQuestions() != null && screen.getCurQuestionFragment() != null);
        // The wrong-answer book opens at the reminded question, not at its first page.
        assertEquals((int) ids.get(7), screen.getQuestions().get(screen.getCurrentItem()).getId());
    }

    @Test
    public void sprintClassListsTheComingExamDatesOfTheCityAndTakesTheChosenOne() throws Exception {
        // City id 1 selects which exam dates the stub serves for the sprint list.
        UserPrefs.setCityId(app, "1");
        final ExamSprintActivity screen = Robolectric.buildActivity(ExamSprintActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_sprint);
        Await.until(() -> list.getAdapter().getCount() > 0);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            dates.add(((Sprint.AfterStusCountEntity) list.getAdapter().getItem(i)).getExam_date());
        }
        // The dates are listed in the order the server sends them.
        assertEquals(Arrays.asList("2031-01-15", "2031-02-12", "2031-03-18"), dates);
        screen.findViewById(R.id.btn_sprint_date).performClick();
        // Confirming the date dialog without changing it takes the first date into the label.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("我的考试日期：2031-01-15", ((TextView) screen.findViewById(R.id.tv_sprint_date)).getText().toString());
    }

    @Test
    public void personalProgressShowsTheCoinsTheScoresAndTheSchoolsExamRecords() throws Exception {
        login();
        UserPrefs.setCarType(app, 0);
        // Saved school student info lets the progress screen, opened with SAIBO_USER, show the
        // school's exam records.
        UserPrefs.saveSaiboStudentInfo(app, new Gson().fromJson("{\"thirdinfoid\":\"jx301\",\"thirduserid\":\"s2001\"}", ApiSaiboStudentInfo.class));
        Map<String, Object> account = new HashMap<>();
        account.put("userid", "u1001");
        account.put("coins", 150);
        // Adds a welfare account for the logged-in user id to the stub data; its 150 coins appear
        // in the coin label.
        StubServer.data().add("welfareaccounts", account);
        final ProgressActivity screen = Robolectric.buildActivity(ProgressActivity.class,
                new Intent(app, ProgressActivity.class).putExtra(ProgressActivity.SAIBO_USER, true)).setup().get();
        Await.until(() -> ((TextView) screen.findViewById(R.id.tv_coin_num)).getText().toString().equals("150 金币"));
        screen.findViewById(R.id.rl_kemu1_chenji).performClick();
        assertEquals(MyScoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rl_exam_progress).performClick();
        Intent progress = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaiboExamProgressActivity.class.getName(), progress.getComponent().getClassName());
        final SaiboExamProgressActivity detail = Robolectric.buildActivity(SaiboExamProgressActivity.class, progress).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.lv_exam_progress);
        // The stub serves two exam records, so the list holds two and the empty label stays
        // hidden.
        Await.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_progress_empty).getVisibility());
    }

    @Test
    public void pkRankingTakesTheUsersBestExamIntoTheProvincesRanking() throws Exception {
        login();
        UserPrefs.setProId(app, "1");
        List<Integer> ids = QuestionTestSupport.bankIds("ZABCDJ");
        // Saves a finished mock exam scored 95, which the PK home screen then shows as the best
        // score.
        QuestionTestSupport.saveExam(95, ids.subList(0, 1), ids.subList(1, 20));
        PKHomeActivity home = Robolectric.buildActivity(PKHomeActivity.class).setup().get();
        assertEquals("模拟考试最高95分", ((TextView) home.findViewById(R.id.tv_pk_best)).getText().toString());
        home.findViewById(R.id.btn_pk_exam).performClick();
        assertEquals(PKExamActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_pk_record).performClick();
        assertEquals(PKRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_pk_rank).performClick();
        Intent rank = shadowOf(home).getNextStartedActivity();
        final PKRankActivity screen = Robolectric.buildActivity(PKRankActivity.class, rank).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_rank);
        // The ranking holds four entries in the server's order, with the logged-in nickname placed
        // second.
        Await.until(() -> list.getAdapter().getCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((RankItem) list.getAdapter().getItem(i)).nickname);
        }
        assertEquals(Arrays.asList("满分小能手", "小王学车", "稳稳通过", "客运老司机"), names);
    }

    private void login() {
        // The expiry is one day ahead (86400000 ms), so the stored login counts as valid during
        // the test.
        UserPrefs.saveLoginUser(app, new Gson().fromJson("{\"realUserCode\":\"u1001\",\"nickname\":\"小王学车\","
                + "\"sex\":\"1\",\"expireTime\":" + (System.currentTimeMillis() + 86400000L) + "}", LoginUserInfo.class));
        // Notifying listeners with 1 lets screens that watch the account pick up the new login.
        AccountManager.getInstance(app).notifyListeners(1);
    }
}
