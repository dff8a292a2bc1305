package com.frame.lib.common.ui;

import com.quameto.common.Logger;

/**
 * Log calls of the download, network and tip code. Hands every call on to
 * {@link com.quameto.common.Logger}; the one-argument forms log under {@link #TAG}.
 */
public final class DownloadLog {

    public static final String TAG = "DownloadLog";

    private DownloadLog() {
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Logger.error(tag, msg, tr);
    }

    public static void logError(Throwable tr) {
        Logger.error(TAG, tr == null ? null : tr.getMessage(), tr);
    }
}
