/*
 * Posts notifications and schedules the alarm broadcasts that later become reminders. The three
 * show methods build the same auto-cancelling notification with the app logo, all defaults and an
 * optional one-shot delete broadcast. They differ only in what a tap fires, and each rebuilds its
 * notification through withEventInfo. scheduleReminder sets a reminder some days ahead at 20:00.
 * scheduleErrorReminders queries wrong-answer questions, sets one alarm per recent question at
 * 10:30 on alternate days, and stores their ids in UserPrefs, which restoreReminders uses to
 * cancel the previous set before scheduling anew.
 */
package com.quameto.common;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quameto.App;
import com.quameto.bean.Question;
import com.quameto.bean.push.PushBean;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.receiver.GeTuiReciver;
import com.quameto.zgz.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationReminder {

    /**
     * Marker in TIPS that buildErrorIntent replaces with the error count; the first tip has no
     * marker.
     */
    static final String TIP = "$";
    private static String[] TIPS = new String[] {"温故知新，看看你曾经做错的题",
            "好汉！干了这$道错题你就能过了", "你有$道错题待清空"};

    /**
     * Notification.setLatestEventInfo is gone from current platforms: builds the same
     * notification (icon, ticker, flags, defaults, delete intent) with the given texts and tap
     * intent, on the app's reminder channel where channels exist.
     */
    private static Notification withEventInfo(Notification old, String contentTitle, String contentText,
            PendingIntent contentIntent) {
        Context context = App.getInstance();
        Notification.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Android 8.0 and later require a channel id, so channel() is asked for it on every
            // build.
            builder = new Notification.Builder(context, channel(context));
        } else {
            builder = new Notification.Builder(context);
        }
        // Only the icon, ticker, delete intent, defaults and auto-cancel flag carry over from old;
        // its other fields are dropped.
        builder.setSmallIcon(old.icon)
                .setTicker(old.tickerText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setDeleteIntent(old.deleteIntent)
                .setDefaults(old.defaults)
                .setAutoCancel((old.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        return builder.build();
    }

    private static final String CHANNEL_ID = "reminder";

    /** The app's reminder channel, created where channels exist. */
    public static String channel(Context context) {
        // Creating a channel whose id already exists doesn't add a second one, so calling this
        // before every notification is allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new android.app.NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    /**
     * A tap sends a broadcast to GeTuiReciver carrying the push content; tickerText also becomes
     * the title, and title becomes the body text.
     */
    public static final void showPushNotification(PushBean.Content content, Intent deleteIntent, String tickerText,
            String title, int notificationId) {
        NotificationManager notificationManager = (NotificationManager)
                App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent bgIntent = new Intent(App.getInstance(), GeTuiReciver.class);
        bgIntent.putExtra("content", content);
        // Seconds since the epoch, so pushes posted in different seconds get separate
        // PendingIntents, each keeping its own content extra.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pi = PendingIntent.getBroadcast(App.getInstance(), requestCode, bgIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification mNoti = new Notification();
        mNoti.tickerText = tickerText;
        mNoti.icon = R.drawable.app_logo;
        mNoti.flags |= Notification.FLAG_AUTO_CANCEL;
        mNoti.defaults = Notification.DEFAULT_ALL;
        if (null != deleteIntent) {
            // Request code 0 with FLAG_ONE_SHOT, so this delete broadcast can be sent only once.
            mNoti.deleteIntent = PendingIntent.getBroadcast(App.getInstance(), 0, deleteIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        mNoti = withEventInfo(mNoti, tickerText, title, pi);

        notificationManager.notify(notificationId, mNoti);
    }

    /**
     * @param resultIntent 当点击通知栏后需要打开的Intent
     * @param deleteIntent 当用户清除通知栏所有通知后发送的Intent
     * @param tickerText 需要显示在状态栏的文字
     * @param title 通知栏内容文字
     */
    public static final void showActivityNotification(Intent resultIntent, Intent deleteIntent, String tickerText,
            String title, int notificationId) {
        NotificationManager notificationManager = (NotificationManager)
                App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 is shared by all calls, so under FLAG_UPDATE_CURRENT a later call with an
        // Intent that is equal apart from extras also updates the extras behind earlier taps.
        PendingIntent contentIntent = PendingIntent.getActivity(App.getInstance(), 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification mNoti = new Notification();

        mNoti.tickerText = tickerText;
        mNoti.icon = R.drawable.app_logo;
        mNoti.flags |= Notification.FLAG_AUTO_CANCEL;
        mNoti.defaults = Notification.DEFAULT_ALL;
        if (null != deleteIntent) {
            mNoti.deleteIntent = PendingIntent.getBroadcast(App.getInstance(), 0, deleteIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        mNoti = withEventInfo(mNoti, tickerText, title, contentIntent);

        notificationManager.notify(notificationId, mNoti);
    }

    /**
     * show stack notification.
     * 
     * @param resultIntent 当点击通知栏后需要打开的Intent
     * @param deleteIntent 当用户清除通知栏所有通知后发送的Intent
     * @param tickerText 需要显示在状态栏的文字
     * @param title 通知栏内容文字
     */
    public static final void showActivitiesNotification(Intent[] resultIntent, Intent deleteIntent,
            String tickerText, String title, int notificationId) {
        NotificationManager notificationManager = (NotificationManager)
                App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // getActivities starts the whole array as a back stack, with the last Intent on top.
        PendingIntent contentIntent = PendingIntent.getActivities(App.getInstance(), 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification mNoti = new Notification();

        mNoti.tickerText = tickerText;
        mNoti.icon = R.drawable.app_logo;
        mNoti.flags |= Notification.FLAG_AUTO_CANCEL;
        mNoti.defaults = Notification.DEFAULT_ALL;
        if (null != deleteIntent) {
            mNoti.deleteIntent = PendingIntent.getBroadcast(App.getInstance(), 0, deleteIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        mNoti = withEventInfo(mNoti, tickerText, title, contentIntent);

        notificationManager.notify(notificationId, mNoti);
    }

    /**
     * Sets a wall-clock alarm that wakes the device. intentId is the request code, so a new alarm
     * with the same id and an equal Intent replaces the old one, while alarms with other ids
     * coexist.
     */
    public static final void scheduleAlarm(final Intent intent, final long scheduledTime,
            final int intentId, final int flags) {
        final AlarmManager manager = (AlarmManager) App.getInstance()
                .getSystemService(Context.ALARM_SERVICE);
        final PendingIntent operation = PendingIntent.getBroadcast(App.getInstance(), intentId,
                intent, flags | PendingIntent.FLAG_IMMUTABLE);
        manager.set(AlarmManager.RTC_WAKEUP, scheduledTime, operation);
    }

    /**
     * Sets up the type 1 reminder, four days out at 20:00, when the UserPrefs check passes.
     */
    public static void remindIfEnabled(final Context context) {
        if (UserPrefs.isFirstInt(context)) {
            scheduleReminder(1);
        }
    }

    /**
     * The type is the request code, so rescheduling a type replaces its pending alarm; the
     * package-limited broadcast carries the type, the fire time and the title.
     */
    public static void scheduleReminder(final int type) {
        final Intent intent = new Intent("com.quameto.NOTIFICATION_REMIND");
        intent.setPackage(App.getInstance().getPackageName());
        intent.putExtra("type", type);
        final long scheduledTime = computeReminderTime(type);
        intent.putExtra("time", scheduledTime);
        intent.putExtra("title", reminderTitle(App.getInstance(), type));
        scheduleAlarm(intent, scheduledTime, type, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Compute time of reminder according to type.
     */
    private static long computeReminderTime(final int type) {
        // For example, type 1 called on Monday at 9:15 gives Friday 20:00:00. Other types add 0
        // days and give today at 20:00; after 20:00 that time is already past, so the alarm fires
        // at once.
        return atTime(System.currentTimeMillis() + reminderDays(type) * 86400000L, 20,
                0);
    }

    /**
     * Only type 1 waits, for four days; every other type gets 0.
     */
    private static int reminderDays(int type) {
        int result = 0;
        switch (type) {
            case 1:
                result = 4;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Other types format title_2 with reminderDays(type) - 1, which is -1 because they get 0 days.
     */
    private static String reminderTitle(Context context, int type) {
        return 1 == type ? context.getString(R.string.notification_title_1)
                : context.getString(R.string.notification_title_2, reminderDays(type) - 1);
    }

    /**
     * Converts a day-based timestamp to a concrete time based on local time.
     */
    public static long atTime(final long baseTime, final int hours, final int mins) {
        // Uses the default time zone and keeps the milliseconds of baseTime, e.g. 14:05:33.250
        // with 20 and 0 gives 20:00:00.250 on the same day.
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(baseTime);
        calendar.set(Calendar.MINUTE, mins);
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Restore reminders.
     */
    public static void restoreReminders() {
        final Set<String> ids = UserPrefs.getAlarmQuestionIds(App.getInstance());
        if (null != ids) {
            for (String id : ids) {
                // buildErrorIntent(0, null) has the same action and package as the scheduled
                // Intents, and PendingIntent matching ignores extras, so with the stored question
                // id as request code it finds each old alarm.
                cancelAlarm(App.getInstance(), buildErrorIntent(0, null), Integer.valueOf(id));
            }
        }

        // The stored id set is rewritten only if the new queries find errors.
        scheduleErrorReminders();
    }

    public static void cancelAlarm(final Context context, final Intent intent,
            final int intentId) {
        final AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches, so an
        // id that was never scheduled is skipped.
        PendingIntent operation = PendingIntent.getBroadcast(context, intentId, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (operation != null) {
            manager.cancel(operation);
        }
    }

    public static void scheduleErrorReminders() {
        final int carType = UserPrefs.getCarType(App.getInstance().getApplicationContext());
        final int kemuType = UserPrefs
                .getDefaultKemuType(App.getInstance().getApplicationContext());
        // Other kemu types return at once and leave existing alarms in place.
        if (kemuType != 1 && kemuType != 4) {
            return;
        }

        // The count is observed on the main thread; the question list then loads on a new thread,
        // where the alarms are set.
        ServiceProvider.getService().getQuestionCount(carType, kemuType)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(final Integer errorCount) {
                        if (errorCount > 0) {
                            ServiceProvider.getService().getRecentQuestions(carType, kemuType)
                                    .subscribeOn(Schedulers.newThread()).subscribe(new Action1<List<Question>>() {
                                        @Override
                                        public void call(List<Question> questions) {
                                            final Set<String> ids = new HashSet<String>();
                                            for (int i = 0; i < questions.size(); i++) {
                                                // Question i fires at 10:30 on day 2i+1: tomorrow,
                                                // then in 3 days, then in 5. Its id is the request
                                                // code, so each question has its own alarm.
                                                scheduleAlarm(buildErrorIntent(errorCount, questions.get(i)), nextMorningTime(i * 2 + 1),
                                                        questions.get(i).getId(), PendingIntent.FLAG_UPDATE_CURRENT);
                                                ids.add(String.valueOf(questions.get(i).getId()));
                                            }
                                            // 统计已经设置过的闹钟的问题ID，下次更新闹钟的时候，会根据统计的ID删除闹钟。
                                            UserPrefs.setAlarmQuestionIds(App.getInstance(), ids);
                                        }
                                    });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // No reminders are set when the query fails.
                    }
                });
    }

    /**
     * build a question intent
     */
    private static Intent buildErrorIntent(int count, Question qu) {
        final Intent intent = new Intent("com.quameto.NOTIFICATION_ERROR");
        intent.setPackage(App.getInstance().getPackageName());
        intent.putExtra("type", 6);
        // A null question leaves only the action, package and type, which is enough for
        // cancelAlarm to match.
        if (null != qu) {
            // Index 0 has no marker, and a count of 0 leaves '$' in tips 1 and 2.
            int index = new Random().nextInt(3);
            String title = TIPS[index];
            if (index != 0 && count > 0) {
                title = title.replace(TIP, count + "");
            }
            // Appends '☞', a literal '$' and the question, e.g. count 5 with tip 2 gives
            // '你有5道错题待清空☞$' followed by the question text.
            title += "☞" + TIP + qu.getQuestion();
            intent.putExtra("title", title);
            intent.putExtra("question_id", qu.getId());
        }
        return intent;
    }

    /**
     * Returns local time addDay days after now at 10:30:00, e.g. addDay 1 at 22:00 gives 10:30 the
     * next day; the milliseconds of now are kept.
     */
    public static long nextMorningTime(int addDay) {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_YEAR, addDay);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }
}
