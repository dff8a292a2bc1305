package com.alnolin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the client-log module (session ids, location, data folder), kept in their own
 * private preferences file.
 */
public final class LegoPreferences {

    private static final String PREFS_NAME = "lego_preferences";

    private LegoPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
