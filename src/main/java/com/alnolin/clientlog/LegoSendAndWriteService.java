package com.alnolin.clientlog;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.alnolin.utils.LegoLog;
import com.alnolin.utils.LogTag;

/**
 * Does the client-log file work on one worker thread, one request after the other, so that
 * writing a line and uploading the files never run at the same time.
 * <ul>
 * <li>"actionlog_write_bundle" (ActionLogWriter.sendBundleToService): appends the line of the
 * Bundle in "bundle_content" to openclient.txt ("lego_isopenclient" true) or marking.txt.</li>
 * <li>"actionlog_send_process" (ActionLogWriter.startSendProcess): uploads the log files.</li>
 * </ul>
 */
public class LegoSendAndWriteService extends IntentService {
    private static final String logTag = LogTag.of(LegoSendAndWriteService.class);

    public LegoSendAndWriteService() {
        super("LegoSendAndWriteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String actionName = intent.getStringExtra("action_name");
        LegoLog.debug(logTag, "onHandleIntent action_name=" + actionName);
        if ("actionlog_write_bundle".equals(actionName)) {
            Bundle content = intent.getBundleExtra("bundle_content");
            if (content != null) {
                ActionLogWriter.writeLog(this, content, intent.getBooleanExtra("lego_isopenclient", false));
            }
        } else if ("actionlog_send_process".equals(actionName)) {
            ActionLogWriter.uploadLogFiles(this);
        }
    }
}
