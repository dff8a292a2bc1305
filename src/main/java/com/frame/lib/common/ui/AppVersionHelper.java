package com.frame.lib.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.quameto.App;
import com.quameto.common.DensityUtils;

/**
 * Facts about the device and the installed app: device id, screen size, density, version,
 * model, maker, carrier and phone number. The dp conversions hand on to {@link DensityUtils}.
 */
public final class AppVersionHelper {

    private AppVersionHelper() {
    }

    /**
     * The device id sent as "imei": the Settings.Secure.ANDROID_ID of the device, "" when there
     * is none.
     */
    public static String getImei(Context context) {
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The alias the device registers under for push messages: its device id. */
    public static String getAlias(Context context) {
        return getImei(context);
    }

    /** Wi-Fi MAC address, "" when it cannot be read. */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone number of the SIM, "" when unknown or not readable. */
    public static String getTel(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tel = tm == null ? null : tm.getLine1Number();
            return tel == null ? "" : tel;
        } catch (Exception e) {
            return "";
        }
    }

    /** Name of the mobile network operator, "" when unknown. */
    public static String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** versionName of this app, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return TextUtils.isEmpty(info.versionName) ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** Logical density (1.0 at 160 dpi). */
    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * Height of the status bar in pixels: the top of the window's visible area, or the system
     * dimen when the window is not laid out yet.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
