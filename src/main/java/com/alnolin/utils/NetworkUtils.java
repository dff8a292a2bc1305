package com.alnolin.utils;

import android.content.Context;

/**
 * Network facts sent with the client logs; handed on to the app's
 * {@link com.quameto.common.NetworkUtils}.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** "wifi", the mobile APN name (e.g. "cmnet"), or "" without a connection. */
    public static String getApnName(Context context) {
        return com.quameto.common.NetworkUtils.getApnName(context);
    }
}
