package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics agent: events are recorded in memory on the device (the last
 * 1000, as "id" or "id|label"); nothing is sent anywhere.
 */
public class MobclickAgent {

    private static final int MAX_EVENTS = 1000;
    private static final List<String> events = new ArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId + "|" + label);
    }

    private static synchronized void record(String event) {
        if (events.size() >= MAX_EVENTS) {
            events.remove(0);
        }
        events.add(event);
    }
}
