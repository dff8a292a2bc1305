/*
 * Turns local reminder broadcasts into status-bar notifications, but only while push is enabled
 * for the user. Both accepted action strings take the same path into dispatchNotification, which
 * picks a builder by the type extra. Each builder assembles the launch and delete intents and
 * hands them to NotificationReminder.
 */
package com.quameto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quameto.common.Logger;
import com.quameto.common.NotificationReminder;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.GuideActivity;
import com.quameto.ui.activitys.exercise.ExericesMyErrorActivity;

/**
 * 通知栏广播
 *
 */
public class NotificationRemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 是否开启通知栏推送
        if (UserPrefs.isPushEnabled(context)) {
            String action = intent.getAction();
            String title = intent.getStringExtra("title");
            // A missing type extra reads as 0, which matches no case in dispatchNotification, so
            // nothing is shown.
            int type = intent.getIntExtra("type", 0);
            Logger.info("NotificationRemindReceiver", ">>>>>>>>>>>>>>>" + action + ">>" + title + ">>>" + type);
            if ("com.quameto.NOTIFICATION_REMIND".equals(action)) {
                dispatchNotification(context, title, type, intent);
            } else if ("com.quameto.NOTIFICATION_ERROR".equals(action)) {
                dispatchNotification(context, title, type, intent);
            }
        }
    }

    /**
     * 分发通知 type : <br>
     * 1.强提醒 <br>
     * 6.错题 <br>
     */
    private void dispatchNotification(Context context, String title, int type, Intent intent) {
        switch (type) {
            case 1:
                showRemindNotification(context, title, type);
                break;
            case 6:
                // A missing question_id arrives as -1 and is still forwarded to the error page.
                showErrorNotification(context, title, intent.getIntExtra("question_id", -1));
                break;
            default:
                break;
        }
    }

    /**
     * 错题
     *
     * @param infos   标题$描述
     */
    private void showErrorNotification(Context context, String infos, int id) {
        // The array holds GuideActivity at index 0 and the error page at index 1. Only the second
        // intent carries the question id and the from_push flag.
        Intent[] intentlist = new Intent[2];
        intentlist[1] = new Intent();
        intentlist[1].setClass(context, ExericesMyErrorActivity.class);
        intentlist[1].putExtra("question_id", id);
        intentlist[1].putExtra("from_push", true);
        // 启动进入
        intentlist[0] = new Intent();
        intentlist[0].setClass(context, com.quameto.ui.activitys.GuideActivity.class);
        intentlist[0].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 删除跳转
        Intent delite = new Intent("com.quameto.NOTIFICATION_DELETE");
        // 标题
        String[] titles = infos.split("\\$");
        String mTitle = titles[0];
        // infos is split on a literal dollar sign: "Wrong answers$Review now" gives the title
        // "Wrong answers" and the description "Review now". A string with no dollar, or with more
        // than one, uses its first piece for both.
        String mDes = titles.length == 2 ? titles[1] : mTitle;

        NotificationReminder.showActivitiesNotification(intentlist, delite, mTitle, mDes, Integer.MAX_VALUE);
    }


    /**
     * 强提醒
     */
    private void showRemindNotification(Context context, String title, int type) {
        Intent cnt = new Intent();
        cnt.setClass(context, GuideActivity.class);
        // The reminder type travels to GuideActivity as an extra, and the same title fills both
        // the title and the description of the notification.
        cnt.putExtra("type", type);
        Intent delite = new Intent("com.quameto.NOTIFICATION_DELETE");
        // 发一条通知
        NotificationReminder
                .showActivityNotification(cnt, delite, title, title, Integer.MAX_VALUE);
    }


}
