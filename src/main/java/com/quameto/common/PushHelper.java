/*
 * Turns incoming push messages into notifications and, when one is opened, into an activity
 * launch. parsePushBean maps the raw JSON onto a PushBean, onPush decides from the content's
 * action and type code whether a notification is shown, and dispatchContent picks the matching
 * create*Intent builder and starts the activity through the application context. The builders read
 * two shared flags: inForeground, refreshed by onPush and dispatchContent, and mainLaunched, set
 * through setMainLaunched. Every builder but createMainLauncherIntent sends a background,
 * not-yet-launched app to GuideActivity with the whole content under "push_content".
 */
package com.quameto.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.com.talrevex.credits.CreditActivity;

import com.quameto.App;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.push.PushBean;
import com.quameto.common.data.CollectItem;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.examgroup.GroupDetailActivity;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.mvp.activitys.vip.VIPDrawerLayoutActivity;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.NewCarActivity;
import com.quameto.ui.activitys.examgroup.message.MessageActivity;
import com.quameto.ui.activitys.vip.VIPExeedLimitActivity;
import com.quameto.ui.activitys.vip.VIPNotOpenActivity;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PushHelper {
    /**
     * Created on the first getInstance call; it, and with it both flags, then lives for the whole
     * process.
     */
    public static PushHelper instance;
    /**
     * Read by the builders to choose between the target page and GuideActivity; only
     * setMainLaunched changes it.
     */
    private boolean mainLaunched;
    /**
     * Cached result of isAppInForeground; a builder called directly sees the value from the last
     * onPush or dispatchContent call.
     */
    private boolean inForeground = false;

    public static PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    /**
     * Shows a notification for a push, or nothing. It is dropped on the install day, when the
     * action is null, or when the type code matches no branch; each shown notification gets the
     * current epoch seconds cast to int as its id, so pushes in different seconds get different
     * ids. Exceptions, such as a null type for action "n", are caught and printed.
     */
    public void onPush(Context context, PushBean pushBean) {
        try {
            PushBean.Content content = pushBean.getContent();
            String type = content.getType();
            String action = content.getAction();
            content.getTitle();
            String id = content.getId();

            // Stored for the builders only; it does not decide whether a notification is shown.
            inForeground = isAppInForeground();
            if (getInstance().shouldShowPushToday() == false) {
                return;
            }

            if (action == null) {
                return;
            }
            if (action.equals("n")) {
                // The type is split on the literal '$' (a regex character class), so "D$123" gives
                // ["D","123"]; only the first part decides here.
                String[] types = type.split("[$]");
                // When isNullOrNullString(id) is false, only D, TT, ZN and ND show a notification;
                // otherwise D, M, TT, ZN and the codes matched with contains (I4, TB, WK, VP, GC)
                // do, and ND shows nothing.
                if (!CommonUtils.isNullOrNullString(id)) {
                    if (types[0].equals("D")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    } else if (types[0].equals("TT") || types[0].equals("ZN")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    } else if (types[0].equals("ND")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    }
                } else {
                    if (types[0].equals("D")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    } else if (types[0].equals("M")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    } else if (types[0].equals("TT") || types[0].equals("ZN")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    } else if (types[0].contains("I4")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    } else if (types[0].contains("TB")) {
                        // TB is the only code held back while the app is in the foreground; it
                        // asks isAppInForeground again rather than using the cached value.
                        if (!isAppInForeground()) {
                            NotificationReminder.showPushNotification(content,
                                    null, pushBean.getTitle(),
                                    pushBean.getDesc(),
                                    (int) (System.currentTimeMillis() / 1000));
                        }
                    } else if (types[0].contains("WK")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    } else if (types[0].contains("VP")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    } else if (types[0].contains("GC")) {
                        NotificationReminder.showPushNotification(content,
                                null, pushBean.getTitle(), pushBean.getDesc(),
                                (int) (System.currentTimeMillis() / 1000));
                    }
                }

            } else if (action.equals("k")) {
                // Action "k" shows a notification whatever the type holds.
                NotificationReminder.showPushNotification(content, null,
                        pushBean.getTitle(), pushBean.getDesc(),
                        (int) (System.currentTimeMillis() / 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the intent for action "k". With the app in the background and main not launched it
     * goes to GuideActivity; otherwise the target class comes from
     * WebNavigator.resolveActivityClass for the URL, and the extras mark the page as opened from a
     * push.
     */
    public Intent createWebIntent(Context context, String title, String url,
                                  PushBean.Content pushContent) {
        Intent intent = null;
        if (!inForeground && !isMainLaunched()) {
            intent = new Intent();
            intent.setClass(context, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Class<?> activity = WebNavigator.resolveActivityClass(url);
            intent = new Intent(context, activity);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("is_from_push", true);
            intent.putExtra("is_launch_main", true);
            intent.putExtra("is_local", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Serves type D when an id is present: the "id" extra gets the value after '$' and the
     * CollectItem's infoid gets the push id. Example: type "D$55" with id "9" gives "id" = "55"
     * and infoid = "9".
     */
    public Intent createGroupDetailIntent(Context context, String url,
                                          String postid, String title, PushBean.Content pushContent) {

        Intent intent = null;
        if (!inForeground && !isMainLaunched()) {
            intent = new Intent();
            intent.setClass(context, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context,
                    GroupDetailActivity.class);

            CollectItem item = new CollectItem();
            item.setInfoid(postid);

            intent.putExtra("extparam", item);
            intent.putExtra("id", url);

            intent.putExtra("is_from_push", true);
            intent.putExtra("is_launch_main", true);
            intent.putExtra("is_local", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Extras map as follows: "url" gets webid, "webUrl" gets url and "webId" gets driveid. From
     * dispatchContent, type "ND$x" with id "7" gives url "7", webUrl "x", and webId the content's
     * driver id.
     */
    public Intent createNewsIntent(Context context, String url,
                                   String driveid, String webid, String title,
                                   PushBean.Content pushContent) {
        Intent intent = null;
        if (!inForeground && !isMainLaunched()) {
            intent = new Intent();
            intent.setClass(context, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, DriverExamNewsActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", webid);
            intent.putExtra("webUrl", url);
            intent.putExtra("webId", driveid);

            intent.putExtra("is_from_push", true);
            intent.putExtra("is_launch_main", true);
            intent.putExtra("is_local", false);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Serves type D without an id, so here the value after '$' becomes the CollectItem's infoid,
     * while the group-detail intent puts it under "id".
     */
    public Intent createTopicDetailIntent(Context context, String topicid,
                                          PushBean.Content pushContent) {
        Intent intent = null;
        if (!inForeground && !isMainLaunched()) {
            intent = new Intent();
            intent.setClass(context, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context,
                    TopicDetailActivity.class);

            CollectItem item = new CollectItem();
            item.setInfoid(topicid);

            intent.putExtra("extparam", item);

            intent.putExtra("is_from_push", true);
            intent.putExtra("is_launch_main", true);
            intent.putExtra("is_local", false);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The value after '$' in an M type reaches MessageActivity under
     * CommonConstants.MessageKeys.messageTypeKey.
     */
    public Intent createMessageIntent(Context context, String messageType,
                                      PushBean.Content pushContent) {
        Intent intent = null;
        if (!inForeground && !isMainLaunched()) {
            intent = new Intent();
            intent.setClass(context, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, MessageActivity.class);

            intent.putExtra("is_from_push", true);
            intent.putExtra("is_launch_main", true);
            intent.putExtra("is_local", false);

            intent.putExtra(CommonConstants.MessageKeys.messageTypeKey, messageType);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Serves TT and ZN, with or without an id; it opens the same DriverExamNewsActivity as the ND
     * builder but passes the URL under "url" and no web id.
     */
    public Intent createDriverNewsIntent(Context contenxt, String url,
                                         String title, PushBean.Content pushContent) {
        Intent intent = null;
        if (!inForeground && !isMainLaunched()) {
            intent = new Intent();
            intent.setClass(contenxt, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(contenxt, DriverExamNewsActivity.class);

            intent.putExtra("is_from_push", true);
            intent.putExtra("is_launch_main", true);
            intent.putExtra("is_local", false);

            intent.putExtra("url", url);
            intent.putExtra("title", title);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Serves I4 codes; the target page gets a fixed title, the URL and the push flag, but not the
     * is_launch_main and is_local extras the other page builders add.
     */
    public Intent createCreditIntent(Context context, String url,
                                     PushBean.Content pushContent) {
        Intent intent = null;
        if (!inForeground && !isMainLaunched()) {
            intent = new Intent();
            intent.setClass(context, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent();
            intent.setClass(context, CreditActivity.class);
            intent.putExtra("title", "\u91d1\u5e01\u5546\u57ce");
            intent.putExtra("url", url);
            intent.putExtra("is_from_push", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Top-level fields are read by name and content fields by the numbered keys "1" to "5": type,
     * action, title, id, driver id. optString gives an empty string for an absent key, so a
     * missing action arrives as "" and matches neither "n" nor "k". The JSON must carry a
     * "content" object.
     */
    public PushBean parsePushBean(JSONObject jsonobject) {
        PushBean pushBean = new PushBean();
        pushBean.setN(jsonobject.optString("n"));
        pushBean.setTitle(jsonobject.optString("title"));
        pushBean.setV(jsonobject.optLong("v"));
        pushBean.setType(jsonobject.optString("type"));
        pushBean.setDesc(jsonobject.optString("desc"));
        JSONObject contentJson = jsonobject.optJSONObject("content");
        PushBean.Content content = new PushBean.Content();
        content.setType(contentJson.optString("1"));
        content.setAction(contentJson.optString("2"));
        content.setTitle(contentJson.optString("3"));
        content.setId(contentJson.optString("4"));
        content.setDriverId(contentJson.optString("5"));

        pushBean.setContent(content);
        return pushBean;
    }

    /**
     * Three cases in order: in the foreground, a launcher intent for GuideActivity with no extras;
     * in the background with main launched, the same intent plus is_from_push; otherwise
     * GuideActivity with the whole content under "push_content". It tests inForeground alone
     * first, so a foreground app never takes the push_content path.
     */
    public Intent createLaunchIntent(Context mContext, PushBean.Content pushContent) {
        Intent intent = null;

        if (inForeground) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(mContext.getPackageName(),
                    "com.quameto.ui.activitys.GuideActivity"));
            // SINGLE_TOP keeps an existing GuideActivity at the top of the task from being started
            // a second time.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (!inForeground && isMainLaunched()) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(mContext.getPackageName(),
                    "com.quameto.ui.activitys.GuideActivity"));
            intent.putExtra("is_from_push", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent();
            intent.setClass(mContext, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Builds the same launcher intent for GuideActivity whatever the flags; WK pushes and VIP
     * states without their own page end here.
     */
    public Intent createMainLauncherIntent(Context context,
                                           PushBean.Content pushContent) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(context.getPackageName(),
                GuideActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The VIP page is only chosen once the app is in the foreground or main is launched; the
     * default branch returns early, so that intent carries no is_from_push extra.
     */
    public Intent createVipIntent(Context context, PushBean.Content pushContent) {
        Intent intent = null;
        if (!inForeground && !isMainLaunched()) {
            intent = new Intent();
            intent.setClass(context, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // getPoints is read as a VIP status: 0 opens the not-open page, 1 the drawer page, 3
            // the limit page. Any other value, for example 2, brings the launcher entry forward.
            int vipstatus = AccountManager.getInstance(App
                    .getInstance()).getPoints();
            intent = new Intent();
            switch (vipstatus) {
                case 0:
                    intent.setClass(context, VIPNotOpenActivity.class);
                    break;
                case 1:
                    intent.setClass(context, VIPDrawerLayoutActivity.class);
                    break;
                case 3:
                    intent.setClass(context, VIPExeedLimitActivity.class);
                    break;
                default:
                    return createMainLauncherIntent(context, pushContent);
            }

            intent.putExtra("is_from_push", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Serves GC codes; only is_from_push is added to the NewCarActivity intent.
     */
    public Intent createNewCarIntent(Context context,
                                     PushBean.Content pushContent) {
        Intent intent = null;
        if (!inForeground && !isMainLaunched()) {
            intent = new Intent();
            intent.setClass(context, GuideActivity.class);
            intent.putExtra("push_content", pushContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent();
            intent.setClass(context, NewCarActivity.class);
            intent.putExtra("is_from_push", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppInForeground() {
        // Only the process whose name equals the package name counts, so a separate process of the
        // app named with a ':' suffix is ignored; a null process list, which
        // getRunningAppProcesses can return, gives false.
        boolean isForeground = false;
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(App.getInstance().getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                }
            }
        }
        return isForeground;
    }

    /**
     * 根据推送内容打开对应页面；TB类型不打开页面，直接返回其参数，其余返回null
     */
    public String dispatchContent(PushBean.Content content) {
        // Every "n" branch except WK, VP and GC reads types[1]. For those branches a type without
        // '$' and a value opens nothing. For action "k", the whole unsplit type is used
        // as the URL. A null action throws on the first equals.
        inForeground = isAppInForeground();
        String type = content.getType();
        String action = content.getAction();
        String title = content.getTitle();
        String id = content.getId();

        if (content.getAction().equals("n")) {
            String[] types = content.getType().split("[$]");
            // Example: "D" splits to ["D"], length 1, and returns here; so does "D$", because
            // split drops trailing empty strings. "D$12" splits to ["D","12"] and goes on.
            if (types.length < 2 && (types[0].equals("D") || types[0].equals("M")
                    || types[0].equals("TT") || types[0].equals("ZN") || types[0].equals("ND")
                    || types[0].contains("I4") || types[0].contains("TB"))) {
                return null;
            }
            if (!CommonUtils.isNullOrNullString(id)) {
                // When isNullOrNullString(id) is false, M, I4, TB, WK, VP and GC open nothing; in
                // the other branch ND opens nothing.
                if (types[0].equals("D")) {
                    Intent intent = createGroupDetailIntent(App.getInstance(),
                            types[1], id, title, content);
                    launchActivity(intent);
                } else if (types[0].equals("TT") || types[0].equals("ZN")) {
                    Intent intent = createDriverNewsIntent(App.getInstance(),
                            types[1], content.getTitle(), content);
                    launchActivity(intent);
                } else if (types[0].equals("ND")) {
                    Intent intent = createNewsIntent(App.getInstance(), types[1],
                            content.getDriverId(), id, content.getTitle(),
                            content);
                    launchActivity(intent);
                }
            } else {
                if (types[0].equals("D")) {
                    Intent intent = createTopicDetailIntent(App.getInstance(),
                            types[1], content);
                    launchActivity(intent);
                } else if (types[0].equals("M")) {
                    Intent intent = createMessageIntent(App.getInstance(),
                            types[1], content);
                    launchActivity(intent);
                } else if (types[0].equals("TT") || types[0].equals("ZN")) {
                    Intent intent = createDriverNewsIntent(App.getInstance(),
                            types[1], content.getTitle(), content);
                    launchActivity(intent);
                } else if (types[0].contains("I4")) {
                    Intent intent = createCreditIntent(App.getInstance(),
                            types[1], content);
                    launchActivity(intent);
                } else if (types[0].contains("TB")) {
                    return types[1];
                } else if (types[0].contains("WK")) {
                    Intent intent = createMainLauncherIntent(App.getInstance(),
                            content);
                    launchActivity(intent);
                } else if (types[0].contains("VP")) {
                    Intent intent = createVipIntent(App.getInstance(), content);
                    launchActivity(intent);
                } else if (types[0].contains("GC")) {
                    Intent intent = createNewCarIntent(App.getInstance(),
                            content);
                    launchActivity(intent);
                }
            }
        } else if (action.equals("k")) {
            Intent intent = createWebIntent(App.getInstance(), title, type,
                    content);
            launchActivity(intent);
        }
        return null;
    }

    /**
     * Starting from the application context, outside an Activity, needs FLAG_ACTIVITY_NEW_TASK;
     * every builder adds it.
     */
    public void launchActivity(Intent intent) {
        App.getInstance().startActivity(intent);
    }

    /**
     * Returns false on the local calendar day of the first install and true on any later day, or
     * when no install time above 0 is recorded. Example: installed at 09:00 and pushed at 23:00
     * the same day gives false; a push after midnight gives true. The Date getters compare year,
     * month and day in the device's time zone.
     */
    public boolean shouldShowPushToday() {

        if (UserPrefs.getFirstInstalledTime() > 0) {
            Date firstInstalled = new Date(UserPrefs.getFirstInstalledTime());
            Date curDate = new Date(System.currentTimeMillis());
            return !(firstInstalled.getYear() == curDate.getYear()
                    && firstInstalled.getMonth() == curDate.getMonth() && firstInstalled
                    .getDate() == curDate.getDate());
        } else {
            return true;
        }
    }

    public boolean isMainLaunched() {
        return mainLaunched;
    }

    public void setMainLaunched(Boolean isLaunched) {
        // Until this is called the flag is false, so background pushes go to GuideActivity; a null
        // Boolean throws NullPointerException on unboxing.
        this.mainLaunched = isLaunched;
    }

}
