/*
 * Robolectric tests that drive the coin task list from the home screen's task entry into
 * TaskListActivity. They check row order, section headers, where each row's tap leads and the
 * action log the tap writes. They also check that a finished task is paid once, with a popup, and
 * that car type 4 drops the mock-exam tasks. Each test starts from WelfareTestSupport, which
 * resets the app and the StubServer records. State then passes through those records, the
 * tasklist_json file cache and the shadow queues of started activities and services, which each
 * read consumes in order.
 */
package com.quameto.welfare;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.TaskList;
import com.quameto.common.FileUtils;
import com.quameto.common.provider.TaskModelProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.mvp.activitys.newsdetail.NewsDetailActivity;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.TaskListActivity;
import com.quameto.ui.activitys.UcenterActivity;
import com.quameto.ui.activitys.jiakaopk.PKHomeActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coin task list and the reward of a finished task; the reading task. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    /**
     * Builds a fresh row from the adapter with no view to recycle, so any position can be read
     * whether or not the ListView has laid it out; the returned view is not attached to the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the home screen's task entry and builds TaskListActivity from the intent it started,
     * so that intent's extras reach the screen; the intent is taken from the shadow queue, so it
     * must be read before anything else starts an activity.
     */
    private static TaskListActivity openTaskList(NewHomeActivity home) throws Exception {
        home.findViewById(R.id.rl_task).performClick();
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), entry.getComponent().getClassName());
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, entry).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.lvTask);
        // The list fills asynchronously and has no rows until its data arrives.
        Await.until(() -> list.getCount() > 0);
        return tasks;
    }

    /**
     * For car type 1 the list has 8 rows: rows 0 to 5 are daily tasks under the header shown on
     * row 0, and rows 6 and 7 are new-user tasks under the header on row 6, so row 7 hides its own
     * header.
     */
    @Test
    public void taskListShowsDailyThenNewTasksAndARowOpensWhereTheTaskIsDone() throws Exception {
        UserPrefs.setCarType(WelfareTestSupport.loggedIn("u3301"), 1);
        TaskListActivity tasks = openTaskList(WelfareTestSupport.openWelfareTab("u3301"));
        ListView list = (ListView) tasks.findViewById(R.id.lvTask);
        assertEquals(8, list.getCount());
        assertEquals("每日任务", text(row(list, 0), R.id.txvHeaderTitle));
        assertEquals("科目一模拟考试90分以上", text(row(list, 0), R.id.txvTitle));
        assertEquals("奖励10金币", text(row(list, 0), R.id.txvDesc));
        assertEquals("新手任务", text(row(list, 6), R.id.txvHeaderTitle));
        assertEquals(View.GONE, row(list, 7).findViewById(R.id.txvHeaderTitle).getVisibility());

        // Row 1 is a mock-exam task; building the exam screen from the started intent checks that
        // the subject reached it through the intent.
        row(list, 1).performClick();
        ReadyToExamActivity exam = Robolectric.buildActivity(ReadyToExamActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        assertEquals("科目四模拟考试", ((TextView) exam.findViewById(R.id.tv_exam_subject)).getText().toString());
        // Each tap is checked against the next started intent, so the three checks must run in
        // this order.
        row(list, 6).performClick();
        assertEquals(UcenterActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        row(list, 7).performClick();
        assertEquals(PKHomeActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTaskRowTapIsLoggedWithItsTaskType() throws Exception {
        UserPrefs.setCarType(WelfareTestSupport.loggedIn("u3305"), 1);
        TaskListActivity tasks = openTaskList(WelfareTestSupport.openWelfareTab("u3305"));
        row((ListView) tasks.findViewById(R.id.lvTask), 6).performClick();
        // Row 6 is the new-user task "完善个人资料", type 1.
        assertEquals(Collections.singletonList("{\"param\":\"1\"}"), actionLogs(tasks.getApplication(), "Tab", "ClickGoToTask"));
    }

    /** The data of each action with this page and action type that the app gave its log service. */
    private static List<String> actionLogs(Application app, String page, String action) {
        List<String> data = new ArrayList<String>();
        Intent started;
        // Drains every started service from the application's shadow queue, including those it
        // does not keep, so a later call sees only services started after this one.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Bundle log = started.getBundleExtra("bundle_content");
            // Intents without the log bundle are skipped, and so are logs whose page or action
            // type differ.
            if (log != null && page.equals(log.getString("actionlog_pagetype")) && action.equals(log.getString("actionlog_actiontype"))) {
                data.add(log.getString("actionlog_datapool"));
            }
        }
        return data;
    }

    @Test
    public void aTaskIsRewardedOnceWithThePopupAndItsRowTurnsFinished() throws Exception {
        Application app = WelfareTestSupport.loggedIn("u3302");
        UserPrefs.setCarType(app, 1);
        // Logged in, the home screen syncs the task list into its cache.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Waits until the home screen has written the task list to its file cache, because
        // finished() reads that cache without checking it for null.
        Await.until(() -> FileUtils.readObject(app, "tasklist_json", TaskList.class) != null);

        // What a successful share of the app reports.
        TaskModelProvider.getService().setTaskStatus(106);
        // The reward popup is added to the window manager directly, not shown as a Dialog, so it
        // is found among the shadowed window views.
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        Await.until(() -> popup(windows) != null);
        assertEquals("亲，恭喜您完成任务，奖励20金币。", text(popup(windows), R.id.tv_tip));
        // The coins are read from the user's StubServer record; 20 matches the amount in the
        // popup.
        assertEquals(20L, WelfareTestSupport.account("u3302").get("coins"));
        // The cached entry for task type 106 must be marked finished before the second report, so
        // the second report is made for a task that is already done.
        Await.until(() -> finished(app, 106));

        TaskModelProvider.getService().setTaskStatus(106);
        TaskModelProvider.getService().setTaskFlags(106, true, false);
        // Waiting for the second coin/finishtask request makes sure the server has answered it
        // before the coin total is checked; the total is still 20, so the task is paid once.
        Await.until(() -> finishRequests() == 2);
        assertEquals(20L, WelfareTestSupport.account("u3302").get("coins"));

        // The popup starts TaskListActivity through the application, so the intent is read from
        // the application's queue, not from the home activity's.
        popup(windows).findViewById(R.id.btn_check).performClick();
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), check.getComponent().getClassName());
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, check).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.lvTask);
        Await.until(() -> list.getCount() == 8);
        // Row 5 is the share task reported above; its finished mark is shown and its do button is
        // gone.
        View shared = row(list, 5);
        assertEquals("把应用分享给好友", text(shared, R.id.txvTitle));
        assertEquals(View.VISIBLE, shared.findViewById(R.id.imvDoFinish).getVisibility());
        assertEquals(View.GONE, shared.findViewById(R.id.btnDo).getVisibility());
    }

    /**
     * Car type 4 leaves 6 rows instead of 8, and the first row is no longer a mock-exam task, so
     * both exam tasks at the top of the daily section are dropped.
     */
    @Test
    public void qualificationCertificateUsersDoNotSeeTheMockExamTasks() throws Exception {
        UserPrefs.setCarType(WelfareTestSupport.loggedIn("u3303"), 4);
        TaskListActivity tasks = openTaskList(WelfareTestSupport.openWelfareTab("u3303"));
        ListView list = (ListView) tasks.findViewById(R.id.lvTask);
        assertEquals(6, list.getCount());
        assertEquals("在社区发一条说说", text(row(list, 0), R.id.txvTitle));
    }

    @Test
    public void readingAHeadlineFromItsTaskRowPaysCoinsThatTheWelfareTabShows() throws Exception {
        NewHomeActivity home = WelfareTestSupport.openWelfareTab("u3304");
        TaskListActivity tasks = openTaskList(home);
        ListView list = (ListView) tasks.findViewById(R.id.lvTask);
        // Finds the reading task by its title rather than by a fixed position.
        int read = 0;
        while (!"阅读一篇驾考头条".equals(text(row(list, read), R.id.txvTitle))) {
            read++;
        }
        row(list, read).performClick();
        DriverExamNewsActivity news = Robolectric.buildActivity(DriverExamNewsActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        ListView articles = (ListView) news.findViewById(R.id.lv_news);
        // Waits until 6 articles have loaded before tapping the first one.
        Await.until(() -> articles.getCount() == 6);
        assertEquals("驾考头条", news.getTitleTextView().getText().toString());

        // getChildAt uses a laid-out child, so this depends on the list having been laid out after
        // its data arrived.
        articles.getChildAt(0).performClick();
        // Setting up the detail screen is what reports the reading; the user's coins then become 5
        // at StubServer.
        Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(news).getNextStartedActivity()).setup();
        Await.until(() -> Long.valueOf(5).equals(WelfareTestSupport.account("u3304").get("coins")));
        // Switching to the exam tab and back makes the welfare tab load again, so its coin label
        // shows the new total.
        home.findViewById(R.id.btn_exam).performClick();
        home.findViewById(R.id.btn_welfare).performClick();
        Await.until(() -> "5金币".equals(WelfareTestSupport.text(home.findViewById(R.id.fragment_container), R.id.tv_coin)));
    }

    /**
     * Returns the first window view that contains the popup's check button, or null while the
     * popup is not shown, which lets Await.until poll on it.
     */
    private static View popup(WindowManager windows) {
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
            if (view.findViewById(R.id.btn_check) != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Reads the cache again on every call and looks only at the daily tasks; a type that is not
     * found counts as not finished.
     */
    private static boolean finished(Context context, int typeid) {
        TaskList cached = FileUtils.readObject(context, "tasklist_json", TaskList.class);
        for (TaskList.TasklistEntity task : cached.getDailytasklist()) {
            if (task.getTypeid() == typeid) {
                return task.getIsfinish();
            }
        }
        return false;
    }

    /**
     * Counts every coin/finishtask request that StubServer has recorded since its data was last
     * reset.
     */
    private static int finishRequests() {
        int count = 0;
        for (Map<String, Object> request : StubServer.data().requests()) {
            if ("coin/finishtask".equals(request.get("path"))) {
                count++;
            }
        }
        return count;
    }
}
