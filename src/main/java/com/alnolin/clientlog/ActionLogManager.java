/*
 * Records client actions and hands them to background services. A lazily created singleton stores
 * session and location values in LegoPreferences, and static helpers turn each log call into a
 * Bundle for ActionLogWriter, which starts LegoSendAndWriteService. The remaining helpers start
 * LegoReportStrategyService, each with its own integer "state" extra. ActionLogWriter reads the
 * stored values back when it writes and uploads entries, and gets an empty string for any key that
 * was never stored.
 */
package com.alnolin.clientlog;

import android.content.Context;
import android.content.Intent;

import com.alnolin.utils.LegoLog;
import com.alnolin.utils.LegoPreferences;
import com.alnolin.utils.LogTag;
import com.alnolin.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ActionLogManager {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed instance.
     */
    private static volatile ActionLogManager instance;
    private static final String logTag = LogTag.of(ActionLogManager.class);
    private Context context;

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ActionLogManager getInstance(Context context2) {
        if (instance == null) {
            synchronized (ActionLogManager.class) {
                if (instance == null) {
                    instance = new ActionLogManager(context2);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context, so the long-lived singleton holds no reference to a
     * shorter-lived caller context. The stored dataDir is where ActionLogWriter builds the
     * openclient and marking file paths; if the key is missing, it falls back to the same dataDir.
     */
    private ActionLogManager(Context context2) {
        this.context = context2.getApplicationContext();
        LegoPreferences.putString(this.context, "lego_data_dir", this.context.getApplicationInfo().dataDir);
    }

    /**
     * Stores the preferences before logging, so the start/connect entry sees the new cateid and
     * cityid. isOpenClient true sends that entry to openclient.txt instead of marking.txt. A
     * report-strategy start and a send with source -1 follow.
     */
    public void initSession(String appid, String devid, String productorid, String channelid, String version, String lat, String lon, String cityid, String cateid) {
        LegoPreferences.putString(this.context, "lego_appid", appid);
        LegoPreferences.putString(this.context, "lego_devid", devid);
        LegoPreferences.putString(this.context, "lego_productorid", productorid);
        LegoPreferences.putString(this.context, "lego_channelid", channelid);
        LegoPreferences.putString(this.context, "lego_version", version);
        LegoPreferences.putString(this.context, "lego_lat", lat);
        LegoPreferences.putString(this.context, "lego_lon", lon);
        LegoPreferences.putString(this.context, "lego_cityid", cityid);
        LegoPreferences.putString(this.context, "lego_cateid", cateid);
        logAction(this.context, "start", "connect", (Map<String, String>) null, true);
        startReportStrategy(this.context);
        sendWithSource(this.context, -1);
    }

    /**
     * Only updates preferences and logs nothing. Later entries pick up the new cateid and cityid,
     * and later uploads send the new lat and lon.
     */
    public void updateLocation(String lat, String lon, String cityid, String cateid) {
        LegoPreferences.putString(this.context, "lego_cityid", cityid);
        LegoPreferences.putString(this.context, "lego_lat", lat);
        LegoPreferences.putString(this.context, "lego_lon", lon);
        LegoPreferences.putString(this.context, "lego_cateid", cateid);
    }

    /**
     * Namespace and action pass through toLogField, and params are flattened by mapToString. This
     * method only starts LegoSendAndWriteService; the line itself is written there.
     */
    public static void logAction(Context context2, String namespace, String action, Map<String, String> params, boolean isOpenClient) {
        ActionLogWriter.sendBundleToService(context2, ActionLogWriter.createBundle(context2, StringUtils.toLogField(namespace), StringUtils.toLogField(action), StringUtils.mapToString(params)), isOpenClient);
    }

    public static void logAction(Context context2, String namespace, String action, String param) {
        Map<String, String> params = new HashMap<>();
        params.put("param", param);
        logAction(context2, namespace, action, params);
    }

    /**
     * A non-null map is changed in place, so the caller sees its "param" entry overwritten. A null
     * map gets a fresh one.
     */
    public static void logAction(Context context2, String namespace, String action, String param, HashMap<String, String> paramsMap) {
        HashMap<String, String> params = paramsMap;
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("param", param);
        logAction(context2, namespace, action, params);
    }

    public static void logAction(Context context2, String namespace, String action, Map<String, String> params) {
        logAction(context2, namespace, action, params, false);
    }

    /**
     * Two nulls resolve to the String/HashMap overload, so the entry carries a "param" key whose
     * value is null.
     */
    public static void logAction(Context context2, String namespace, String action) {
        logAction(context2, namespace, action, null, null);
    }

    /**
     * This helper and the ones after it carry only a state code (12 here);
     * LegoReportStrategyService decides what each code does.
     */
    public static void cancelAlarm(Context context2) {
        LegoLog.debug(logTag, "**ActionLogObservService cancelAlarmObserv()");
        Intent tIntent = new Intent(context2, LegoReportStrategyService.class);
        tIntent.putExtra("state", 12);
        context2.startService(tIntent);
    }

    public static void forceSendAndCancelAlarm(Context context2) {
        LegoLog.debug(logTag, "**ActionLogObservService startForceSendAndCanelAlarmObserv()");
        Intent tIntent = new Intent(context2, LegoReportStrategyService.class);
        tIntent.putExtra("state", 13);
        context2.startService(tIntent);
    }

    public static void startReportStrategy(Context context2) {
        Intent tIntent = new Intent(context2, LegoReportStrategyService.class);
        tIntent.putExtra("state", 16);
        context2.startService(tIntent);
    }

    public static void requestSend(Context context2) {
        Intent tIntent = new Intent(context2, LegoReportStrategyService.class);
        tIntent.putExtra("state", 14);
        context2.startService(tIntent);
    }

    /**
     * Only this helper adds a second extra; initSession passes -1 as the source.
     */
    public static void sendWithSource(Context context2, int source) {
        Intent tIntent = new Intent(context2, LegoReportStrategyService.class);
        tIntent.putExtra("state", 11);
        tIntent.putExtra("source", source);
        context2.startService(tIntent);
    }

    public static void startDelayActionLog(Context context2) {
        LegoLog.debug(logTag, "**ActionLogObservService startDelayActionLogObserv()");
        Intent tIntent = new Intent(context2, LegoReportStrategyService.class);
        tIntent.putExtra("state", 15);
        context2.startService(tIntent);
    }
}
