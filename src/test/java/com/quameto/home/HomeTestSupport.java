package com.quameto.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.volley.VolleyUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the first-run and home screen tests share. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** The intent the launcher sends. */
    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The tab the home screen shows. */
    static Class<?> shownTab(NewHomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /**
     * A test run has one Application per test, but UserPrefs keeps the user_info store and
     * AccountManager the context of the first one in static fields: points them at this test's
     * Application, as on a device where there is one.
     */
    public static void freshApp() {
        SharedPreferences current = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        try {
            Field prefs = UserPrefs.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, current);
            Field account = AccountManager.class.getDeclaredField("instance");
            account.setAccessible(true);
            account.set(null, null);
            // Answers to the previous test's requests still on their way would land in this one.
            Field volley = VolleyUtil.class.getDeclaredField("instance");
            volley.setAccessible(true);
            if (volley.get(null) != null) {
                Field queue = VolleyUtil.class.getDeclaredField("requestQueue");
                queue.setAccessible(true);
                ((RequestQueue) queue.get(volley.get(null))).cancelAll(request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the view, or a view under it, is shown with the text. */
    static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the main looper for the given time and tells whether something called System.exit
     * meanwhile (the call is stopped, so the test JVM stays).
     */
    @SuppressWarnings("removal")
    static boolean exitsWhenLooperRuns(Duration time) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
            return false;
        } catch (ExitCalled e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    private static final class ExitCalled extends SecurityException {
    }
}
