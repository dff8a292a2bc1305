package com.alnolin.utils;

/**
 * Log tags of the client-log module.
 */
public final class LogTag {

    private LogTag() {
    }

    /** The tag for a class: its simple name, e.g. "ActionLogWriter". */
    public static String of(Class<?> cls) {
        return cls.getSimpleName();
    }
}
