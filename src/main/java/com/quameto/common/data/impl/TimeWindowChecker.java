/*
 * Decides whether something may be shown now: at most once per calendar day, and only inside one
 * of two time windows selected by the vibrate setting. isAvailable turns the current time into
 * minutes since midnight. When the setting is on, the window is 06:00–19:00 and the last-shown
 * time is kept through UserPrefs.setNightTime and getNightTime. Otherwise the window is
 * 22:00–05:00 and it is kept through setDayTime and getDayTime. A true result stores the current
 * time, so later calls that same day return false.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.common.data.Availability;
import com.quameto.common.data.SettingsStore;
import com.quameto.common.provider.SettingsStoreProvider;
import com.quameto.db.helper.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Check if in the duration of showing.
 */
public class TimeWindowChecker implements Availability {
    private final Context context;

    private boolean shownDaytime;
    private boolean shownNighttime;

    private SettingsStore config;

    public TimeWindowChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        // The settings store is fetched again on every call, so a change to the setting takes
        // effect on the next check.
        config = SettingsStoreProvider.get(context);

        Long timeMillis = System.currentTimeMillis();
        String[] ss = formatTimeParts(timeMillis);
        int hour = Integer.parseInt(ss[0]);
        // Minutes since midnight. For example, 14:30 gives 14 * 60 + 30 = 870.
        int min = Integer.parseInt(ss[1]) + hour * 60;
        String date = formatDate(timeMillis);

        if (config.isVibrateEnabled()) {
            String lastShowTime = formatDate(UserPrefs.getNightTime(context));
            // A stored value of 0 formats to null and counts as never shown. Otherwise the stored
            // time and now are compared as yyyy-MM-dd strings in the default time zone.
            if (this.isDaytimeMinutes(min) && (lastShowTime == null || !lastShowTime.equals(date))) {
                UserPrefs.setNightTime(context, timeMillis);
                shownDaytime = true;
                return true;
            }
        } else {
            String lastShowTime = formatDate(UserPrefs.getDayTime(context));
            if (this.isNighttimeMinutes(min) && (lastShowTime == null || !lastShowTime.equals(date))) {
                UserPrefs.setDayTime(context, timeMillis);
                shownNighttime = true;
                return true;
            }
        }
        return false;
    }

    private String[] formatTimeParts(long timeMillis) {
        // accurate in minutes
        return new SimpleDateFormat("HH:mm").format(new Date(timeMillis)).split(":");
    }

    private String formatDate(long timeMillis) {
        return timeMillis == 0 ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }

    private boolean isNighttimeMinutes(int min) {
        // Up to 300 (05:00 inclusive) or from 1320 (22:00). For example, 05:01 is 301 and falls
        // outside.
        return min <= 5 * 60 || min >= 22 * 60;
    }

    private boolean isDaytimeMinutes(int min) {
        // From 360 to 1140, that is 06:00 through 19:00, both ends inclusive.
        return min >= 6 * 60 && min <= 19 * 60;
    }
}
