/*
 * Robolectric tests for the member course screens. Each test seeds StubServer with a user, a
 * member status, saved exam results or course progress, then builds screens and checks the
 * percentages, the pass rate, the locked stages and the extras passed between screens. The helpers
 * read the rendered UI: texts() gathers every text in a view tree, stage() finds a pager page by
 * its title, and courseSynchs() counts the logged vip/course/synch requests. The crash test holds
 * the server's lock so that the progress response arrives only after the screen is destroyed.
 */
package com.quameto.vip;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.Await;
import com.quameto.bean.Question;
import com.quameto.manager.ServiceProvider;
import com.quameto.mvp.activitys.vip.VIPDrawerLayoutActivity;
import com.quameto.mvp.activitys.vip.VIPHomeActivity;
import com.quameto.ui.activitys.exercise.VIPKnowledgeExerciseActivity;
import com.quameto.ui.activitys.exercise.VIPPhaseExerciseActivity;
import com.quameto.ui.activitys.vip.ClassificationExerciseActivity;
import com.quameto.ui.activitys.vip.KnowledgePointActivity;
import com.quameto.ui.activitys.vip.VIPActivity;
import com.quameto.ui.activitys.vip.VIPExpertCourseActivity;
import com.quameto.ui.activitys.vip.VIPPhaseActivity;
import com.quameto.ui.activitys.vip.VIPValidInfoActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipCourseTest {

    /** The member's course progress the server keeps: phase (1-based) and chapter. */
    private static void serverProgress(String userid, int carType, int phase, int chapter) {
        // For example, serverProgress("u1001", 4, 2, 1) stores key "u1001/4/1" with phraseid 2 and
        // chapterid 1. The casts make both values Long rather than Integer.
        Map<String, Object> progress = new LinkedHashMap<String, Object>();
        progress.put("key", userid + "/" + carType + "/1");
        progress.put("phraseid", (long) phase);
        progress.put("chapterid", (long) chapter);
        StubServer.data().add("vipcourse", progress);
    }

    @Test
    public void memberHomeShowsTheProgressMergedFromTheServer() throws Exception {
        // Sets member status 1 and progress phase 2 chapter 1 for car type 4, before the screen is
        // built so its first requests see them.
        VipTestSupport.loggedIn("u1001", 4);
        StubServer.data().setVip("u1001", 1);
        serverProgress("u1001", 4, 2, 1);
        VIPActivity home = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // The container turning visible is the sign that the merged progress has been shown.
        Await.until(() -> home.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        // Five phases of two chapters: phase 2 chapter 1 is 3 of 10 chapters.
        assertEquals("已完成30%", text(home, R.id.tv_exercixe_progress));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rpb_pass_rate).getVisibility());
        home.findViewById(R.id.vip_expert_course).performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(VIPExpertCourseActivity.class.getName(), course.getComponent().getClassName());
        // The expert course gets the server's phase through the vip_server_phase extra; 0 is the
        // default the assertion would read if the extra were missing.
        assertEquals(2, course.getIntExtra("vip_server_phase", 0));
    }

    @Test
    public void drawerAndHomeVariantsShowEachSubjectsProgress() throws Exception {
        Application app = VipTestSupport.loggedIn("u1001", 0);
        serverProgress("u1001", 0, 3, 0);
        // The drawer shows two subjects at once, so the test searches the text of the whole window
        // rather than one view id.
        Activity drawer = Robolectric.buildActivity(VIPDrawerLayoutActivity.class).setup().get();
        // Subject 1 on phase 3 of five two-chapter phases: 4 of 10; subject 4 has no progress.
        Await.until(() -> texts(drawer.getWindow().getDecorView()).containsAll(Arrays.asList("已完成40%", "已完成0%")));
        drawer.findViewById(R.id.txvDoInfo).performClick();
        // The info link starts VIPValidInfoActivity, which is read from the app-wide queue through
        // shadowOf(app).
        assertEquals(VIPValidInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second home variant built on the same seeded records must show the same 40 percent.
        Activity home = Robolectric.buildActivity(VIPHomeActivity.class).setup().get();
        Await.until(() -> texts(home.getWindow().getDecorView()).contains("已完成40%"));
        home.findViewById(R.id.vip_classify_exercise).performClick();
        Intent classified = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassificationExerciseActivity.class.getName(), classified.getComponent().getClassName());
        // For car type 0, the classified practice entry passes subject 1 as the kemuType extra.
        assertEquals(1, classified.getIntExtra("kemuType", 0));
    }

    @Test
    public void twoFailedMockExamsAreEnoughForAnEstimatedPassRate() throws Exception {
        VipTestSupport.loggedIn("u1001", 2);
        // Stores two results, each waited on synchronously with toBlocking().first(), so both are
        // saved before the home screen reads them.
        for (int i = 0; i < 2; i++) {
            // What ExamActivity stores for a subject-one mock exam of 80 points, which fails.
            ServiceProvider.getService().saveExamResult(1, 80, 600, "", 2, 1, 80, "u1001", null,
                    Collections.<Question>emptyList(), String.valueOf(System.currentTimeMillis())).toBlocking().first();
        }
        Activity home = Robolectric.buildActivity(VIPHomeActivity.class).setup().get();
        // Zero percent confirms this user has no chapter progress, which the pass-rate sum below
        // relies on.
        Await.until(() -> texts(home.getWindow().getDecorView()).contains("已完成0%"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rpb_pass_rate).getVisibility());
        // Moves the main looper 1.3 s ahead in fake time, so main-thread work delayed by up to
        // that long has run before the pass-rate text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // No chapter done and two exams taken: 50 + 0 * 0.3 + 2 * 2.
        assertEquals("54%", text(home, R.id.tv_pass_rate));
    }

    @Test
    public void leavingTheMemberHomeBeforeTheProgressArrivesIsNoCrash() throws Exception {
        VipTestSupport.loggedIn("u1001", 1);
        List<Throwable> crashes = new ArrayList<Throwable>();
        // Collects uncaught exceptions on this thread instead of letting them stop the run, so the
        // test can assert afterwards that there were none.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // While the test holds the stand-in's records it answers nothing: the progress is still on its way.
            synchronized (StubServer.data().lock()) {
                ActivityController<VIPHomeActivity> home = Robolectric.buildActivity(VIPHomeActivity.class).setup();
                home.get().findViewById(R.id.rl_btn_back).performClick();
                // The screen is fully destroyed while the lock is still held, so the progress
                // request cannot be answered before destroy.
                home.pause().stop().destroy();
            }
            // Once the lock is released, the test waits until the server has logged exactly one
            // vip/course/synch request, the one the destroyed screen made.
            Await.until(() -> courseSynchs() == 1);
            // Then it idles the main looper up to 50 times with 20 ms sleeps, about one second in
            // all, and stops early on the first crash. This gives the late response time to reach
            // the destroyed screen.
            for (int i = 0; i < 50 && crashes.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // The handler is removed even when the test fails, so later code on this thread keeps
            // the default handling.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // List equality makes an empty ArrayList equal to the empty list, and a failure prints the
        // collected throwables.
        assertEquals(Collections.emptyList(), crashes);
    }

    /**
     * Counts logged requests whose path is exactly "vip/course/synch"; other paths and requests
     * without a path are skipped, so the count is 0 when there are none.
     */
    private static int courseSynchs() {
        int count = 0;
        for (Map<String, Object> request : StubServer.data().requests()) {
            if ("vip/course/synch".equals(request.get("path"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void expertCourseOpensTheUnlockedStageAndItsChapterPractice() throws Exception {
        Application app = VipTestSupport.loggedIn("u1001", 5);
        // Progress phase 2 chapter 1 for car type 5 is given twice: as a server record and as the
        // extras that start the expert course.
        serverProgress("u1001", 5, 2, 1);
        Activity course = Robolectric.buildActivity(VIPExpertCourseActivity.class,
                new Intent(app, VIPExpertCourseActivity.class).putExtra("vip_server_phase", 2).putExtra("vip_server_chapter", 1)).setup().get();
        ViewPager stages = (ViewPager) course.findViewById(R.id.gallery_stage);
        // Waits until five stage views are children of the pager, so stage() can find the second
        // and third stages by title.
        Await.until(() -> stages.getChildCount() == 5);
        // The stage the server's progress has reached opens VIPPhaseActivity.
        stage(stages, "第二阶段").performClick();
        Intent phase = shadowOf(course).getNextStartedActivity();
        assertEquals(VIPPhaseActivity.class.getName(), phase.getComponent().getClassName());
        // A stage beyond phase 2 starts nothing, so the next started intent is null.
        stage(stages, "第三阶段").performClick();
        assertEquals(null, shadowOf(course).getNextStartedActivity());

        Activity chapters = Robolectric.buildActivity(VIPPhaseActivity.class, phase).setup().get();
        ListView list = (ListView) chapters.findViewById(R.id.lv_vip_stage);
        // The chapter list for phase 2 has two rows, and the first row is opened.
        Await.until(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Intent practice = shadowOf(chapters).getNextStartedActivity();
        assertEquals(VIPPhaseExerciseActivity.class.getName(), practice.getComponent().getClassName());
        VIPPhaseExerciseActivity exercise = Robolectric.buildActivity(VIPPhaseExerciseActivity.class, practice).setup().get();
        // Goods transport (car type 5), phase 2 chapter 1: questions 3106-3108.
        Await.until(() -> exercise.getQuestions() != null && exercise.getQuestions().size() == 3);
        assertEquals(3106, exercise.getQuestions().get(0).getId());
    }

    @Test
    public void classifiedPracticeGoesFromCategoryToKnowledgePointToItsQuestions() throws Exception {
        Application app = VipTestSupport.loggedIn("u1001", 8);
        // Car type 8 has no progress seeded; the categories come from the server alone.
        Activity categories = Robolectric.buildActivity(ClassificationExerciseActivity.class).setup().get();
        ListView list = (ListView) categories.findViewById(R.id.lv_classfication_exercise);
        // The categories arrive as two rows. The test uses row 0's title and the first view in its
        // ll_points.
        Await.until(() -> list.getChildCount() == 2);
        assertEquals("出租汽车法规", text(list.getChildAt(0), R.id.tv_title));
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_points)).getChildAt(0).performClick();
        // The knowledge point view starts KnowledgePointActivity, which is read from the app-wide
        // queue.
        Intent point = shadowOf(app).getNextStartedActivity();
        assertEquals(KnowledgePointActivity.class.getName(), point.getComponent().getClassName());

        Activity knowledge = Robolectric.buildActivity(KnowledgePointActivity.class, point).setup().get();
        assertEquals("营运规定", text(knowledge, R.id.tv_title));
        knowledge.findViewById(R.id.btn_doexercise).performClick();
        Intent practice = shadowOf(app).getNextStartedActivity();
        assertEquals(VIPKnowledgeExerciseActivity.class.getName(), practice.getComponent().getClassName());
        VIPKnowledgeExerciseActivity exercise = Robolectric.buildActivity(VIPKnowledgeExerciseActivity.class, practice).setup().get();
        // The practice screen for that point loads five questions.
        Await.until(() -> exercise.getQuestions() != null && exercise.getQuestions().size() == 5);
    }

    /**
     * Gathers the text of every TextView in the tree in pre-order, a parent before its children. A
     * view that is neither a TextView nor a ViewGroup gives an empty list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first pager child whose tv_stage_title text equals title. A child without that
     * view fails in text(), and when nothing matches, an AssertionError naming the stage fails the
     * test.
     */
    private static View stage(ViewGroup stages, String title) {
        for (int i = 0; i < stages.getChildCount(); i++) {
            if (title.equals(text(stages.getChildAt(i), R.id.tv_stage_title))) {
                return stages.getChildAt(i);
            }
        }
        throw new AssertionError("no stage " + title);
    }

    /**
     * Reads a TextView's text by id from an activity; a missing id or a view that is not a
     * TextView throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Does the same lookup inside one view's subtree, for example one list row or one pager page.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
