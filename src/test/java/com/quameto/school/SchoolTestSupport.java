package com.quameto.school;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.db.helper.UserPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** What the school tests share: a user of a given city, and what a screen shows. */
final class SchoolTestSupport {

    private SchoolTestSupport() {
    }

    /** The stand-in started and a user who lives in the given city (and stands near its centre). */
    static Application userIn(String proId, String proName, String cityId, String cityName, String lat, String lon) {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs.setProId(app, proId);
        UserPrefs.setProName(app, proName);
        UserPrefs.setCityId(app, cityId);
        UserPrefs.setCityName(app, cityName);
        UserPrefs.setLatitude(app, lat);
        UserPrefs.setLongitude(app, lon);
        return app;
    }

    static Application userInHangzhou() {
        return userIn("12", "浙江", "30", "杭州", "30.2741", "120.1551");
    }

    /** The data rows of a list (header rows left out), as the getter of each row gives them. */
    static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
                && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getItemAtPosition(i));
        }
        return rows;
    }

    /** The texts shown under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The popup window opened last. */
    static android.widget.PopupWindow popup() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The parameters of the last request the stand-in got for a path. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> lastRequest(String path) {
        List<Map<String, Object>> log = StubServer.data().requests();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (path.equals(log.get(i).get("path"))) {
                return (Map<String, Object>) log.get(i).get("params");
            }
        }
        return null;
    }
}
