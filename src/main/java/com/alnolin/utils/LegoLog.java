package com.alnolin.utils;

import com.quameto.common.Logger;

/**
 * Log calls of the client-log module; handed on to the app's {@link Logger}.
 */
public final class LegoLog {

    private LegoLog() {
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Logger.error(tag, msg, tr);
    }
}
