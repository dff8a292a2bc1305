package com.quameto.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.quameto.App;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Server URLs, common request headers and signing helpers, plus small view, device and text
 * helpers.
 *
 * Every URL builder reads the one setting R.string.server_base_url and puts its family of
 * endpoints under its own path below it (api/, richman/, bbs/, op/, userapi/, user/, partner/,
 * mobile/, pay/, gouche/, talrevex/, lego/, usedcar/). A leading "/" on the caller's path is dropped, so there is
 * never a double slash. The trailing boolean of getApiUrl, getRichmanUrl and getRichmanApiUrl is
 * accepted and ignored: no caller shows what it selects.
 */
public class CommonUtils2 {

    /** Action of the daily coin reminder, received by CreditActivity.AlarmReciver. */
    private static final String ALARM_ACTION = "com.jxedtzgz.ARARM.RECIVER";

    /** Named by string so this class does not pull the credits screen into its compile. */
    private static final String ALARM_RECEIVER = "cn.com.talrevex.credits.CreditActivity$AlarmReciver";

    /** A download needs at least this much free space in the video folder. */
    private static final long MIN_FREE_CACHE_BYTES = 20L * 1024 * 1024;

    private static String userAgent;

    // ------------------------------------------------------------------ server URLs

    /**
     * The configured server base, always ending in "/".
     */
    private static String getServerBaseUrl() {
        String base = App.getInstance().getString(R.string.server_base_url).trim();
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * For example ("api/", "/vip/check") gives "&lt;base&gt;api/vip/check".
     */
    private static String buildUrl(String family, String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return getServerBaseUrl() + family + p;
    }

    /**
     * Appends the map as a URL-encoded query; an existing query is kept.
     */
    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return VolleyUtil.buildUrl(url, params);
    }

    /**
     * True when the URL is on the configured server's host, where the app's own pages live.
     */
    public static boolean isServerUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(getServerBaseUrl()).getHost());
    }

    public static String getApiBaseUrl(String path, Context context) {
        return buildUrl("api/", path);
    }

    public static String getApiUrl(String path, Context context, boolean flag) {
        return buildUrl("api/", path);
    }

    public static String getApiUrlWithParams(String path, Map<String, String> params) {
        return withQuery(buildUrl("api/", path), params);
    }

    /**
     * Same path and query as BaseRequest: a full http(s) URL is kept, anything else goes under
     * api/.
     */
    public static String getPathWithQuery(String path, Map<String, String> params) {
        String url = isHttpUrl(path) ? path : buildUrl("api/", path);
        return withQuery(url, params);
    }

    public static String getRichmanUrl(String path, Context context, boolean flag) {
        return buildUrl("richman/", path);
    }

    public static String getRichmanApiUrl(String path, Context context, boolean flag) {
        return buildUrl("richman/", path);
    }

    public static String getBbsBaseUrl(String path, Context context) {
        return buildUrl("bbs/", path);
    }

    public static String getBbsUrlWithQuery(String path, Map<String, String> params) {
        return withQuery(buildUrl("bbs/", path), params);
    }

    public static String getBbsUrlWithParams(String path, Map<String, String> params) {
        return withQuery(buildUrl("bbs/", path), params);
    }

    public static String getOpUrl(String path, Context context) {
        return buildUrl("op/", path);
    }

    public static String getOpUrlWithParams(String path, Map<String, String> params) {
        return withQuery(buildUrl("op/", path), params);
    }

    public static String getUserApiUrl(String path) {
        return buildUrl("userapi/", path);
    }

    public static String getUserApiUrlWithParams(String path, Map<String, String> params) {
        return withQuery(buildUrl("userapi/", path), params);
    }

    public static String getUserUrl(String path) {
        return buildUrl("user/", path);
    }

    public static String getUserUrlWithParams(String path, Map<String, String> params) {
        return withQuery(buildUrl("user/", path), params);
    }

    public static String getPartnerUrl(String path, Context context) {
        return buildUrl("partner/", path);
    }

    public static String getMobileUrl(String path, Context context) {
        return buildUrl("mobile/", path);
    }

    public static String getPayUrl(String path, Context context) {
        return buildUrl("pay/", path);
    }

    public static String getGoucheUrl(String path) {
        return buildUrl("gouche/", path);
    }

    /**
     * The credits-mall root. WebNavigator opens any URL containing it in CreditActivity.
     */
    public static String getTalrevexUrl() {
        return buildUrl("talrevex/", "");
    }

    /**
     * Client-log uploads (ActionLogWriter), e.g. "v1/coke" gives "&lt;base&gt;lego/v1/coke".
     */
    public static String getLegoUrl(String path) {
        return buildUrl("lego/", path);
    }

    /** The used-car site's page list (UsedCarUrlHelper). */
    public static String getUsedCarUrl(String path) {
        return buildUrl("usedcar/", path);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isNotHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    // ------------------------------------------------------------------ headers and signing

    /**
     * The headers every API request carries. A new mutable map on each call: callers add to it.
     */
    public static Map<String, String> getCommonParams() {
        App app = App.getInstance();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("os", "android");
        headers.put("osv", String.valueOf(Build.VERSION.RELEASE));
        headers.put("productid", "23");
        headers.put("channel", String.valueOf(App.channel));
        headers.put("version", VersionUtils.getVersionName(app));
        String userId = UserPrefs.getLoginId(app);
        headers.put("userid", TextUtils.isEmpty(userId) ? "-1" : userId);
        return headers;
    }

    /**
     * The common headers for a URL on the app's server, none for any other URL (so web pages of
     * other sites never receive the user id).
     */
    public static Map<String, String> getHeaderParams(String url) {
        if (url != null && url.startsWith(getServerBaseUrl())) {
            return getCommonParams();
        }
        return new HashMap<String, String>();
    }

    /**
     * The request time, in milliseconds, under "time".
     */
    public static Map<String, String> getTimestampParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /**
     * Signs posted text (posts and comments): returns content, a fresh "time" and "sign", the
     * ParamSigner signature over just those two pairs. Callers add these last, so the signed time
     * is the one that is sent.
     */
    public static Map<String, String> buildSignedParams(String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content == null ? "" : content);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return ParamSigner.signParams(params);
    }

    /**
     * The browser user agent, sent to the ad server as "useragent".
     */
    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            String ua = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    ua = WebSettings.getDefaultUserAgent(context);
                } catch (RuntimeException e) {
                    ua = null;
                }
            }
            if (TextUtils.isEmpty(ua)) {
                ua = System.getProperty("http.agent", "");
            }
            userAgent = ua;
        }
        return userAgent;
    }

    /**
     * The logged-in user as handed to web pages (serialised with Gson): userid, name, face,
     * mobile and cityid.
     */
    public static Map<String, String> getLoginBean() {
        App app = App.getInstance();
        Map<String, String> bean = new LinkedHashMap<String, String>();
        bean.put("userid", UserPrefs.getLoginId(app));
        bean.put("name", UserPrefs.getName(app));
        bean.put("face", UserPrefs.getUserFace(app));
        bean.put("mobile", UserPrefs.getMobile(app));
        bean.put("cityid", UserPrefs.getCityId(app));
        return bean;
    }

    // ------------------------------------------------------------------ car type (licence class)

    /**
     * Car types 0 to 3 are driving licences (car, truck, bus, motorbike); 4 to 8 are professional
     * qualification certificates (passenger, freight, dangerous goods, coach, taxi).
     */
    public static boolean isAdvancedLevel(Context context) {
        return UserPrefs.getCarType(context) > 3;
    }

    /**
     * Whether the question bank is a qualification certificate (ZiGeZheng), car type 4 to 8.
     */
    public static boolean isZiGeZheng(Context context) {
        return isAdvancedLevel(context);
    }

    /**
     * The Saibo exam-progress service: a driving licence (not advanced level) in province "25",
     * the same rule that shows the progress entry on the home drawer.
     */
    public static boolean isSpecialCarType(Context context) {
        return !isAdvancedLevel(context) && "25".equals(UserPrefs.getProId(context));
    }

    // ------------------------------------------------------------------ views and images

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /**
     * A res:// URI of a drawable, for Fresco, e.g. "res://com.quameto.zgz/2130837506".
     */
    public static Uri buildResUri(Context context, int resId) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resId);
    }

    /**
     * A res:// URI of one of the default avatars (CommonConstants.DrawableIds.avatarIds), picked at
     * random, for users without a face picture.
     */
    public static Uri getRandomDrawableUri(Context context) {
        int[] ids = CommonConstants.DrawableIds.avatarIds;
        return buildResUri(context, ids[new java.util.Random().nextInt(ids.length)]);
    }

    /**
     * Starts or stops the animation of a Fresco view (an animated loading image).
     */
    public static void setAnimatableState(DraweeView<?> view, boolean running) {
        if (view == null) {
            return;
        }
        DraweeController controller = view.getController();
        Animatable animatable = controller == null ? null : controller.getAnimatable();
        if (animatable == null) {
            return;
        }
        if (running) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }

    /**
     * flags 0 hides the soft keyboard; any other value focuses the view and shows it with those
     * flags (e.g. InputMethodManager.SHOW_IMPLICIT).
     */
    public static void toggleSoftInput(View view, int flags) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (flags == 0) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            view.requestFocus();
            imm.showSoftInput(view, flags);
        }
    }

    public static Bitmap decodeResourceBitmap(Resources resources, int resId) {
        try {
            return BitmapFactory.decodeResource(resources, resId);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * JPEG (PNG when the bitmap has alpha) encoded as Base64 without line breaks; "" for null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap.hasAlpha()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Blurs the bitmap in place (two box-blur passes each way, radius 1 to 25) and returns it. An
     * immutable bitmap is blurred in a mutable copy, which is returned instead.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.min(25, radius));
        int w = target.getWidth();
        int h = target.getHeight();
        if (w == 0 || h == 0) {
            return target;
        }
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, w, h, r, true);
            boxBlur(temp, pixels, w, h, r, false);
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return target;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, clamping at the edges.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int c = src[index(line, clamp(i, length), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    // ------------------------------------------------------------------ text and numbers

    /**
     * Rounds half up to one decimal place, e.g. 3.25 gives 3.3 (for rating bars).
     */
    public static float roundHalfUp(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Full-width ASCII forms (U+FF01 to U+FF5E) and the ideographic space become their half-width
     * forms; other characters, Chinese included, stay. The length never changes. null gives "".
     */
    public static String toHalfWidth(String text) {
        if (text == null) {
            return "";
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /**
     * Removes every whitespace character; null gives "".
     */
    public static String removeWhitespace(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\s", "");
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Whether the stored coin check-in time (UserPrefs.getCoinAlarmCheckIn) falls on today.
     */
    public static boolean isSavedDaySame() {
        long saved = UserPrefs.getCoinAlarmCheckIn();
        if (saved <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(saved);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    // ------------------------------------------------------------------ alarms

    /**
     * Sets the daily coin reminder (repeating every day) at the time of day of triggerAtMillis;
     * a time already past moves to its next daily occurrence. The same requestCode replaces an
     * earlier alarm.
     */
    public static void scheduleAlarm(Context context, long triggerAtMillis, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long first = triggerAtMillis;
        long now = System.currentTimeMillis();
        if (first <= now) {
            first += ((now - first) / AlarmManager.INTERVAL_DAY + 1) * AlarmManager.INTERVAL_DAY;
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, first, AlarmManager.INTERVAL_DAY,
                buildAlarmIntent(context, requestCode));
    }

    public static void cancelAlarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(buildAlarmIntent(context, requestCode));
        }
    }

    private static PendingIntent buildAlarmIntent(Context context, int requestCode) {
        Intent intent = new Intent(ALARM_ACTION);
        intent.setClassName(context.getPackageName(), ALARM_RECEIVER);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    // ------------------------------------------------------------------ network, files, system

    /**
     * Runs the download at once on Wi-Fi. On a mobile network it first asks, with the given
     * message, when the context is an Activity (elsewhere the message is shown as a toast and the
     * download starts). Without a network it only shows a toast.
     */
    public static void checkNetworkAndDownload(Context context, String message, final Runnable download) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            download.run();
            return;
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            download.run();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            download.run();
        }
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Like canResolveIntent, with a toast when no app can open the intent.
     */
    public static boolean canResolveIntentWithToast(Context context, Intent intent) {
        if (canResolveIntent(context, intent)) {
            return true;
        }
        Toast.makeText(context, "没有找到可以打开的应用", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Opens this app's page in an app market.
     */
    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (canResolveIntentWithToast(context, intent)) {
            context.startActivity(intent);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The name of the process this code runs in, or null when it cannot be found.
     */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A path for a temporary image (compressed uploads, copied face icons) in the app's cache
     * folder.
     */
    public static String getTempImagePath(String fileName) {
        File dir = new File(App.getInstance().getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Where a downloaded video is stored: the app's external "video" folder, or an internal one
     * when external storage is not available. null when the folder cannot be made or has less
     * than 20 MB free.
     */
    public static String getCacheFilePath(String fileName) {
        App app = App.getInstance();
        File dir = app.getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(app.getFilesDir(), "video");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        if (dir.getUsableSpace() < MIN_FREE_CACHE_BYTES) {
            return null;
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /**
     * Opens a video of a list (the player or the older-videos list, as its action says), handing
     * on what is known of its download and the subject of the list (type: 2, 3 or 5).
     */
    public static void handleVideoAction(Context context, com.quameto.bean.video.HomeVideoItem item, int type) {
        if (item == null || item.getAction() == null) {
            return;
        }
        com.quameto.bean.Action<com.quameto.bean.video.VideoActionParam> action = item.getAction();
        com.quameto.bean.video.VideoActionParam param = action.getExtparam();
        if (param != null) {
            param.setCurrent(item.getCurrent());
            param.setTotal(item.getTotal());
            param.setSize(item.getSize());
            param.setPath(item.getPath());
            param.setKemutype(type);
        }
        // The player plays the item's own file and shows its title when the action names none.
        if (TextUtils.isEmpty(action.url)) {
            action.url = item.getUrl(context);
        }
        if (TextUtils.isEmpty(action.title)) {
            action.title = item.getTitle();
        }
        ActionRouter.start(context, action);
    }

    /**
     * Whether no tool of the tool grids carries a "new" or red-dot mark (tips newflag1 or
     * redpoint1 "true"); a missing list has none. The home screen shows the tools tab badge when
     * this is false.
     */
    public static boolean hasNoNewFlag(com.quameto.bean.AdDownToolList list) {
        if (list == null || list.getBusybox() == null || list.getBusybox().getData() == null) {
            return true;
        }
        com.quameto.bean.AdDownToolList.DataEntity data = list.getBusybox().getData();
        java.util.List<java.util.List<com.quameto.bean.AdDownloadItem>> blocks = java.util.Arrays.asList(
                data.getFirst(), data.getSecond(), data.getThird(), data.getFourth());
        for (java.util.List<com.quameto.bean.AdDownloadItem> block : blocks) {
            if (block == null) {
                continue;
            }
            for (com.quameto.bean.AdDownloadItem item : block) {
                com.quameto.bean.Tips tips = item == null ? null : item.getTips();
                if (tips != null && ("true".equals(tips.getNewflag1()) || "true".equals(tips.getRedpoint1()))) {
                    return false;
                }
            }
        }
        return true;
    }
}
