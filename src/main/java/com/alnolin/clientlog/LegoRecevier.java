/*
 * Forwards the "com.alnolin.clientlog.receiver" broadcast to ActionLogManager.requestSend, which
 * asks the report strategy service to send. Any other action is only logged. The received context
 * is kept in a static field.
 */
package com.alnolin.clientlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnolin.utils.LegoLog;
import com.alnolin.utils.LogTag;

public class LegoRecevier extends BroadcastReceiver {
    private static Context receiverContext;
    private static final String logTag = LogTag.of(LegoRecevier.class);

    public LegoRecevier() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LegoLog.debug(logTag, "onReceive : " + action);
        receiverContext = context;
        if ("com.alnolin.clientlog.receiver".equals(action)) {
            ActionLogManager.requestSend(context);
        }
    }
}
