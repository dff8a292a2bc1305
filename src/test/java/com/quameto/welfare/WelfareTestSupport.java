package com.quameto.welfare;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.ListView;

import com.quameto.Await;
import com.quameto.common.provider.TaskModelProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.zgz.R;
import com.quameto.home.HomeTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/** What the welfare tests share. */
final class WelfareTestSupport {

    private WelfareTestSupport() {
    }

    /**
     * A fresh app with the stand-in's seed records and the user logged in as the login stores it.
     * The task repository keeps the Application it was made with: it is made again for this one.
     */
    static Application loggedIn(String userid) {
        HomeTestSupport.freshApp();
        try {
            Field tasks = TaskModelProvider.class.getDeclaredField("instance");
            tasks.setAccessible(true);
            tasks.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StubServer.ensureStarted();
        StubServer.data().reset();
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs.setLoginId(app, userid);
        UserPrefs.setLoginTime(app, System.currentTimeMillis());
        UserPrefs.setExpireTime(app, System.currentTimeMillis() + 24L * 3600L * 1000L);
        return app;
    }

    /** The home screen of the logged-in user on the welfare tab, once the tab has loaded. */
    static NewHomeActivity openWelfareTab(String userid) throws Exception {
        loggedIn(userid);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_welfare).performClick();
        View page = home.findViewById(R.id.fragment_container);
        Await.until(() -> ((ListView) home.findViewById(R.id.lv_product)).getCount() == 3
                && withText(page, "学车防晒帽") != null && withText(page, "免费学") != null);
        return home;
    }

    /** The user's record at the stand-in (coins, sign-ins, fragments, addresses, tasks). */
    static Map<String, Object> account(String userid) {
        for (Map<String, Object> account : StubServer.data().list("welfareaccounts")) {
            if (userid.equals(account.get("userid"))) {
                return account;
            }
        }
        return null;
    }

    /** The first shown view under root whose text is the given one, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
