/*
 * Static helpers that place a phone call and check whether this app's process is in the
 * foreground.
 */
package com.quameto.common;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.App;
import com.quameto.zgz.R;

import java.util.List;

public class PhoneUtils {

    /**
     * ACTION_CALL dials straight away instead of opening the dialer. Any exception, such as no
     * matching app or a missing call permission, is caught and shows the no-phone-app toast. A
     * null context or an empty number does nothing.
     */
    public static void callPhone(Context context, String phoneNumber) {
        if (null != context && !TextUtils.isEmpty(phoneNumber)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + phoneNumber)));
            } catch (Exception e) {
                TipUtils.showToastRes(context, R.string.tip_no_phone_app);
                e.printStackTrace();
            }
        }
    }
    
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager)App.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        // Only the process named exactly after the package counts, and only at
        // IMPORTANCE_FOREGROUND, so a lower importance returns false.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(App.getInstance().getPackageName())
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
