package com.alnolin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.frame.lib.common.ui.AppVersionHelper;

/**
 * Device facts sent with the client logs. Device id and MAC come from the app's
 * {@link AppVersionHelper}.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Screen size in pixels as "width*height", e.g. "1080*1920". */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDeviceId(Context context) {
        return AppVersionHelper.getImei(context);
    }

    public static String getMacAddress(Context context) {
        return AppVersionHelper.getMacAddress(context);
    }
}
