package com.alnolin.clientlog;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.alnolin.utils.LegoLog;
import com.alnolin.utils.LogTag;

/**
 * Decides when the client logs are uploaded, driven by the int extra "state" that
 * ActionLogManager sends:
 * <ul>
 * <li>11 sendWithSource: upload now ("source" says who asked; -1 is the session start).</li>
 * <li>12 cancelAlarm: stop the timed uploads.</li>
 * <li>13 forceSendAndCancelAlarm: upload now and stop the timed uploads.</li>
 * <li>14 requestSend (LegoRecevier, when an alarm fires): upload now.</li>
 * <li>15 startDelayActionLog: one upload after {@link #DELAY_MS}.</li>
 * <li>16 startReportStrategy: an upload every {@link #REPORT_INTERVAL_MS}.</li>
 * </ul>
 * The alarms broadcast "com.alnolin.clientlog.receiver" to LegoRecevier, which asks for state 14.
 * An upload is handed to LegoSendAndWriteService (ActionLogWriter.startSendProcess), which runs
 * ActionLogWriter.uploadLogFiles on the thread that also writes the log lines.
 */
public class LegoReportStrategyService extends IntentService {
    private static final String logTag = LogTag.of(LegoReportStrategyService.class);

    private static final String RECEIVER_ACTION = "com.alnolin.clientlog.receiver";
    private static final long REPORT_INTERVAL_MS = AlarmManager.INTERVAL_HALF_HOUR;
    private static final long DELAY_MS = 5 * 60 * 1000L;
    private static final int REQUEST_REPEATING = 0;
    private static final int REQUEST_DELAY = 1;

    public LegoReportStrategyService() {
        super("LegoReportStrategyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int state = intent.getIntExtra("state", 0);
        LegoLog.debug(logTag, "onHandleIntent state=" + state);
        switch (state) {
            case 11:
                LegoLog.debug(logTag, "send with source " + intent.getIntExtra("source", -1));
                ActionLogWriter.startSendProcess(this);
                break;
            case 12:
                cancelAlarms(this);
                break;
            case 13:
                ActionLogWriter.startSendProcess(this);
                cancelAlarms(this);
                break;
            case 14:
                ActionLogWriter.startSendProcess(this);
                break;
            case 15:
                alarmManager(this).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DELAY_MS, receiverIntent(this, REQUEST_DELAY));
                break;
            case 16:
                alarmManager(this).setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + REPORT_INTERVAL_MS, REPORT_INTERVAL_MS, receiverIntent(this, REQUEST_REPEATING));
                break;
            default:
                break;
        }
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static void cancelAlarms(Context context) {
        alarmManager(context).cancel(receiverIntent(context, REQUEST_REPEATING));
        alarmManager(context).cancel(receiverIntent(context, REQUEST_DELAY));
    }

    /** Names LegoRecevier, since a broadcast without a component does not reach it on API 26+. */
    private static PendingIntent receiverIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, LegoRecevier.class);
        intent.setAction(RECEIVER_ACTION);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
