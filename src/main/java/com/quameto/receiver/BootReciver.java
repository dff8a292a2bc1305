/*
 * Re-schedules the saved coin alarm when this broadcast arrives. It does so only if a positive
 * alarm time is stored and the alarm state flag is on.
 */
package com.quameto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;

/**
 * 开机启动
 */
public class BootReciver extends BroadcastReceiver {
    // 重复执行alarm
    @Override
    public void onReceive(final Context context, final Intent intent) {
        long time = UserPrefs.getCoinAlarmTime();
        // 如果已经开启alarm 也设置过下次执行时间,则设置alarm
        if (time > 0 && UserPrefs.isCoinAlarmState()) {
            CommonUtils2.scheduleAlarm(context.getApplicationContext(), time, 100);
        }
    }
}
