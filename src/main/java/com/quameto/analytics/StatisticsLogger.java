/*
 * Sends analytics events to two sinks: ActionLogManager's client log and Umeng's MobclickAgent.
 * logClickEvent also echoes each event to DownloadLog. The key-based helpers split a
 * "category_click" key and hand the two parts to logClickEvent. The deprecated methods all route
 * through logEventWithClientLog.
 */
package com.quameto.analytics;

import android.content.Context;

import com.frame.lib.common.ui.DownloadLog;
import com.quameto.App;
import com.alnolin.clientlog.ActionLogManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 记录一些数据
 */
public class StatisticsLogger {
    @Deprecated
    public static void logObjectEvent(Object o, String action, boolean hasParams) {
        logEventWithClientLog(App.getInstance(), o.getClass().getSimpleName(), action, hasParams);
    }

    @Deprecated
    public static void logEvent(Context context, String category, String action) {
        logEventWithClientLog(App.getInstance(), category, action, true);
    }

    @Deprecated
    public static void logEventWithClientLog(Context context, String category, String action, boolean hasParams) {
        // The client log is written only when hasParams is true, but the Umeng event is sent in
        // both cases and is named by action alone.
        if (hasParams) {
            ActionLogManager.logAction(context, category.trim(), action.trim());
        }
        reportUmengEvent(context, action);
    }

    /**
     * 记录友盟的事件
     *
     * @param event   事件名
     */
    private static void reportUmengEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event.trim());
    }

    public static void logClickEvent(String category, String click, String... label) {
        // Category and click are trimmed, so a null value for either one throws. Only label[0] is
        // used and any further labels are ignored. The labelled branch joins category and click
        // with "_" for the Umeng event name.
        if (label.length <= 0) {
            ActionLogManager.logAction(App.getInstance(), category.trim(), click.trim());
            reportUmengEvent(App.getInstance(), category.trim() + "" + click.trim());
            DownloadLog.debug("----> " + category + "_" + click);
        } else {
            ActionLogManager.logAction(App.getInstance(), category.trim(), click.trim(), label[0]);
            MobclickAgent.onEvent(App.getInstance(), category.trim() + "_" + click.trim(), label[0]);
            DownloadLog.debug("----> " + category + "_" + click + "_" + label[0]);
        }
    }

    public static void logEventByKey(String key) {
        // The key must contain "_" or pair[1] throws. Only the first two parts are used: for
        // example, "home_share_top" logs category "home" and click "share".
        String[] pair = key.split("_");
        logClickEvent(pair[0], pair[1]);
    }

    public static void logEventPair(String key, String label) {
        String[] pair = key.split("_");
        logClickEvent(pair[0], pair[1], label);
    }
}
