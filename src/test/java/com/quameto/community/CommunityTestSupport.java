package com.quameto.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quameto.home.HomeTestSupport;
import com.quameto.bean.login.LoginUserInfo;
import com.quameto.db.helper.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the community tests share: a fresh app, a logged-in user, the screen a tap started. */
final class CommunityTestSupport {

    private CommunityTestSupport() {
    }

    /** Points the statics that keep the first test's Application at this test's one; fresh records. */
    static Application freshApp() {
        Application app = RuntimeEnvironment.getApplication();
        HomeTestSupport.freshApp();
        StubServer.ensureStarted();
        StubServer.data().reset();
        UserPrefs.setCarType(app, 1);
        UserPrefs.setSchoolSelected(app, true);
        UserPrefs.setCityId(app, "1");
        return app;
    }

    /** What the login screen stores for the user the server returns. */
    static void login(Application app, String userid, String nickname) {
        UserPrefs.saveLoginUser(app, new Gson().fromJson("{\"realUserCode\":\"" + userid + "\",\"nickname\":\""
                + nickname + "\",\"sex\":\"1\",\"phone\":\"13800000001\",\"expireTime\":" + (System.currentTimeMillis() + 86400000L) + "}", LoginUserInfo.class));
        UserPrefs.setUserSynch(true);
    }

    /** Starts the activity the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() == null) {
            next.setClassName(RuntimeEnvironment.getApplication(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        }
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The texts of the TextViews under root, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The texts of all rows of a list. */
    static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(list)) {
            texts.addAll(texts(row));
        }
        return texts;
    }

    /** The row of a list that shows the text. */
    static View rowWith(ListView list, String text) {
        for (View row : rows(list)) {
            if (texts(row).toString().contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first list under root. */
    static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The records of a stand-in collection whose field has the value. */
    static List<java.util.Map<String, Object>> records(String collection, String field, String value) {
        List<java.util.Map<String, Object>> found = new ArrayList<java.util.Map<String, Object>>();
        synchronized (StubServer.data().lock()) {
            for (java.util.Map<String, Object> record : StubServer.data().list(collection)) {
                if (value.equals(String.valueOf(record.get(field)))) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    /** The row views of a list, built by its adapter. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) >= 0) {
                rows.add(list.getAdapter().getView(i, null, list));
            }
        }
        return rows;
    }
}
