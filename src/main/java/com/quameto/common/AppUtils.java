package com.quameto.common;

import android.content.Context;

import com.frame.lib.common.ui.DateUtils;
import com.quameto.db.helper.UserPrefs;

import java.util.Date;

/**
 * Day checks of the home exam tab and an installed-package check.
 */
public class AppUtils {

    /**
     * Whether the welfare tips strip may show: it was last closed (UserPrefs.markWelfareTipsTime)
     * before today, or never.
     */
    public static boolean isSavedDayExpired() {
        long time = UserPrefs.getWelfareTipsTime();
        return time <= 0 || !DateUtils.isToday(new Date(time));
    }

    /**
     * Whether the coin check of the exam tab has not run today; its last time is kept per user
     * with UserPrefs.setCoin.
     */
    public static boolean isNotShownToday() {
        long time = UserPrefs.getCoin();
        return time <= 0 || !DateUtils.isToday(new Date(time));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return CommonUtils2.isPackageInstalled(context, packageName);
    }
}
