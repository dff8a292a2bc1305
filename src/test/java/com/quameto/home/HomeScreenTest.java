/*
 * Exercises the home screen after the first run: bottom tabs and deep links, the drawer and its
 * rows, the title, double back to exit, and the message badge. The Before hook resets the app,
 * starts the stub server, and stores a car type, a selected school and its name. With that state,
 * startFromLauncher goes from the guide screen straight home. startFromLauncher records the
 * controller it builds and the After hook destroys it, so no test leaves a home screen behind.
 */
package com.quameto.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quameto.Await;
import com.quameto.bean.login.LoginUserInfo;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.buycar.CarBuyingFragment;
import com.quameto.mvp.activitys.exam.MyScoreActivity;
import com.quameto.mvp.activitys.home.found.HomeFoundFragment;
import com.quameto.mvp.activitys.welfare.HomeWelfareFragment;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.MineCollectActivity;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.activitys.SetActivity;
import com.quameto.ui.activitys.SetCarTypeActivity;
import com.quameto.ui.activitys.UcenterActivity;
import com.quameto.ui.activitys.WebViewNormalActivity;
import com.quameto.ui.activitys.account.LoginActivity;
import com.quameto.ui.activitys.examgroup.message.BadgeView;
import com.quameto.ui.activitys.examgroup.message.MessageActivity;
import com.quameto.ui.fragment.HomeExamFragment;
import com.quameto.ui.fragment.HomeSheQuFragment;
import com.quameto.zgz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tabs, drawer, title, exit and deep link; the message badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the home screen built by startFromLauncher, or null when a test never starts
     * one.
     */
    private ActivityController<NewHomeActivity> started;

    @Before
    public void laterStart() {
        HomeTestSupport.freshApp();
        StubServer.ensureStarted();
        UserPrefs.setCarType(app, 5);
        UserPrefs.setSchoolSelected(app, true);
        // With a school stored as selected, the launcher start below is expected to reach the home
        // screen rather than the car type screen.
        UserPrefs.setSchoolName(app, "杭州交通运输职业驾驶培训学校");
    }

    private ActivityController<NewHomeActivity> startFromLauncher() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class, HomeTestSupport.launcher()).setup().get();
        ActivityController<NewHomeActivity> home = Robolectric.buildActivity(NewHomeActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup();
        // Runs work posted to the main looper during setup, so the screen has settled before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        started = home;
        return home;
    }

    /** Closes the home screen, which takes it off the event bus and the account listeners. */
    @After
    public void closeHome() {
        // Null when the test never started the home screen.
        if (started != null) {
            started.pause().stop().destroy();
        }
    }

    @Test
    public void tabsSwitchAndTheDeepLinkOpensItsTab() {
        ActivityController<NewHomeActivity> controller = startFromLauncher();
        NewHomeActivity home = controller.get();
        // The exam tab is shown first.
        assertEquals(HomeExamFragment.class, HomeTestSupport.shownTab(home));
        home.findViewById(R.id.btn_welfare).performClick();
        assertEquals(HomeWelfareFragment.class, HomeTestSupport.shownTab(home));
        assertTrue(home.findViewById(R.id.btn_welfare).isSelected());
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerlayout);
        // The drawer is locked closed away from the exam tab and unlocked again once the exam tab
        // returns.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        home.findViewById(R.id.rl_found).performClick();
        assertEquals(HomeSheQuFragment.class, HomeTestSupport.shownTab(home));
        home.findViewById(R.id.rl_tools).performClick();
        assertEquals(HomeFoundFragment.class, HomeTestSupport.shownTab(home));
        home.findViewById(R.id.rl_newcar).performClick();
        assertEquals(CarBuyingFragment.class, HomeTestSupport.shownTab(home));
        home.findViewById(R.id.btn_exam).performClick();
        assertEquals(HomeExamFragment.class, HomeTestSupport.shownTab(home));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));

        // Deep links reach the running screen through newIntent. Page 6 selects the car-buying tab
        // and its button. Page 2 selects the exam tab and also stores 2 as the exam tab pref.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("quameto://*/?page=6")));
        assertEquals(CarBuyingFragment.class, HomeTestSupport.shownTab(home));
        assertTrue(home.findViewById(R.id.btn_newcar).isSelected());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("quameto://*/?page=2")));
        assertEquals(HomeExamFragment.class, HomeTestSupport.shownTab(home));
        assertEquals(2, UserPrefs.getExamTab(app));
    }

    @Test
    public void drawerShowsTheUserHeaderAndEachRowOpensItsScreen() {
        NewHomeActivity home = startFromLauncher().get();
        ((DrawerLayout) home.findViewById(R.id.drawerlayout)).openDrawer(Gravity.LEFT, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With nobody logged in, the header shows the qq_login string.
        assertEquals(app.getString(R.string.qq_login), ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());

        int[] rows = {R.id.rl_ucenter, R.id.rlMessage, R.id.rlMyScore, R.id.rlMyNote, R.id.rlCollect, R.id.rlFoot,
                R.id.rlCoachCenter, R.id.rl_setting};
        // While no user is logged in, the message and note rows lead to the login screen; the
        // collect and foot rows share MineCollectActivity.
        Class<?>[] screens = {UcenterActivity.class, LoginActivity.class, MyScoreActivity.class, LoginActivity.class,
                MineCollectActivity.class, MineCollectActivity.class, WebViewNormalActivity.class, SetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // Each row's start is read from the application's shadow and taken off its queue, so
            // each pass sees only the start its own row caused.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Setting up each target with the intent it was given checks that it opens.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void titleShowsTheSchoolAndTheCarTypeChosenFromTheUserCentre() {
        ActivityController<NewHomeActivity> controller = startFromLauncher();
        NewHomeActivity home = controller.get();
        TextView title = (TextView) home.findViewById(R.id.tv_welcome);
        // The 14-character school name is cut to its first 8 characters plus "...", then joined
        // with the bank name for car type 5.
        assertEquals("杭州交通运输职业...  |  货运资格证题库", title.getText().toString());
        home.findViewById(R.id.rl_ucenter).performClick();
        Activity ucenter = Robolectric.buildActivity(UcenterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The home screen is stopped while the user centre is in front, so the change has to reach
        // it on restart.
        controller.pause().stop();
        ucenter.findViewById(R.id.rl_cartype).performClick();
        Activity carType = Robolectric.buildActivity(SetCarTypeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        carType.findViewById(R.id.rlZgzTypeJ).performClick();
        carType.findViewById(R.id.btnSubmit).performClick();
        // Submitting in this flow finishes the car type screen instead of starting the city
        // screen.
        assertTrue(carType.isFinishing());
        ucenter.onBackPressed();
        // Restarting and resuming lets the title pick up the new type J.
        controller.restart().resume();
        assertEquals("杭州交通运输职业...  |  教练员资格证题库", title.getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        NewHomeActivity home = startFromLauncher().get();
        home.onBackPressed();
        // The first back press only shows the exit toast.
        assertEquals("再按一次退出应用程序", ShadowToast.getTextOfLatestToast());
        // Idling 2100 ms lets the window opened by the first press lapse, so the next press counts
        // as a first press again and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A second press right away exits: it clears the first-home flag and finishes the screen
        // once the looper has run for 100 ms.
        home.onBackPressed();
        assertFalse(UserPrefs.isFirstHomeInt(app));
        assertTrue(HomeTestSupport.exitsWhenLooperRuns(Duration.ofMillis(100)));
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerBadgeShowsTheUnreadMessagesOfTheUserWhoLogsIn() throws Exception {
        ActivityController<NewHomeActivity> controller = startFromLauncher();
        NewHomeActivity home = controller.get();
        final BadgeView badge = badgeOf(home.findViewById(R.id.tvMessage));
        assertFalse(badge.isShown());
        home.findViewById(R.id.rlMessage).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        // What the login screen does with the user the server returns.
        UserPrefs.saveLoginUser(app, new Gson().fromJson("{\"realUserCode\":\"u1001\",\"nickname\":\"小王学车\","
                + "\"sex\":\"1\",\"expireTime\":" + (System.currentTimeMillis() + 86400000L) + "}", LoginUserInfo.class));
        // The expireTime above lies one day (86,400,000 ms) ahead of now. Notifying the account
        // listeners with 1 lets the stopped home screen learn of the login.
        AccountManager.getInstance(app).notifyListeners(1);
        controller.restart().resume();
        // The badge only turns visible after the restart, so the test waits for it.
        Await.until(() -> badge.getVisibility() == View.VISIBLE);
        // Once the badge shows, the plain message icon is gone and the header shows the nickname.
        assertEquals(View.GONE, home.findViewById(R.id.ivMessage).getVisibility());
        assertEquals("小王学车", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        // Now logged in, the message row opens the message screen instead of the login screen.
        home.findViewById(R.id.rlMessage).performClick();
        Intent messages = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        Robolectric.buildActivity(MessageActivity.class, messages).setup();
    }

    /** The badge UiHelper puts over the target: a sibling in the frame that wraps the target. */
    private static BadgeView badgeOf(View target) {
        // Scans the target's parent and returns the first BadgeView child; if there is none, the
        // test fails.
        ViewGroup frame = (ViewGroup) target.getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) frame.getChildAt(i);
            }
        }
        throw new AssertionError("no badge over the view");
    }
}
