package com.alnolin.clientlog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnolin.constants.LegoPaths;
import com.alnolin.utils.DeviceUtils;
import com.alnolin.utils.FileUtils;
import com.alnolin.utils.FormFile;
import com.alnolin.utils.HttpUtils;
import com.alnolin.utils.LegoLog;
import com.alnolin.utils.LegoPreferences;
import com.alnolin.utils.LogTag;
import com.alnolin.utils.NetworkUtils;
import com.alnolin.utils.StringUtils;
import com.alnolin.utils.ZipUtils;
import com.quameto.common.CommonUtils2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ActionLogWriter {
    private static ActionLogListener listener;

    public interface ActionLogListener {
        // Called when there is no log file waiting to be sent.
        void onSendRequested(Context context);

        // Called with the result of sending the marking log.
        void onSendResult(Context context, boolean z);
    }

    private static final String logTag = LogTag.of(ActionLogWriter.class);

    public static void setListener(ActionLogListener l) {
        listener = l;
    }

    public static Bundle createBundle(Context context, String namespace, String action, String param) {
        return createBundle(namespace, action, param);
    }

    public static Bundle createBundle(String namespace, String action, String param) {
        Bundle content = new Bundle();
        content.putString("actionlog_actiontype", action);
        content.putString("actionlog_pagetype", namespace);
        content.putString("actionlog_datapool", param);
        return content;
    }

    public static void sendBundleToService(Context context, Bundle content, boolean isOpenClientLog) {
        if (context != null) {
            if (content != null) {
                String logInfo = "|" + content.getString("actionlog_pagetype") + "|" + content.getString("actionlog_actiontype") + "|" + content.getString("actionlog_datapool");
                LegoLog.error(logTag, "action=" + logInfo);
            }
            Intent tIntent = new Intent(context, LegoSendAndWriteService.class);
            tIntent.putExtra("bundle_content", content);
            tIntent.putExtra("action_name", "actionlog_write_bundle");
            tIntent.putExtra("lego_isopenclient", isOpenClientLog);
            context.startService(tIntent);
        }
    }

    public static void startSendProcess(Context context) {
        Intent tIntent = new Intent(context, LegoSendAndWriteService.class);
        tIntent.putExtra("action_name", "actionlog_send_process");
        context.startService(tIntent);
    }

    public static void uploadLogFiles(Context context) {
        String mLogDataDir = LegoPreferences.getString(context, "lego_data_dir", context.getApplicationInfo().dataDir);
        String openClientLogPath = mLogDataDir + "/openclient.txt";
        String openClientLogDirPath = mLogDataDir + LegoPaths.DirNames.openClientDirName;
        String openClientZipPath = mLogDataDir + "/openclient.zip";
        String markingLogPath = mLogDataDir + "/marking.txt";
        String markingLogDirPath = mLogDataDir + LegoPaths.DirNames.markingDirName;
        String markingZipPath = mLogDataDir + "/marking.zip";
        sendLogFiles(context, openClientLogPath, openClientLogDirPath, openClientZipPath, CommonUtils2.getLegoUrl("v1/blood"));
        boolean markingLogSendResult = sendLogFiles(context, markingLogPath, markingLogDirPath, markingZipPath, CommonUtils2.getLegoUrl("v1/coke"));
        if (listener != null) {
            listener.onSendResult(context, markingLogSendResult);
        }
    }

    public static boolean sendLogFiles(Context context, String logPath, String logDirPath, String zipPath, String reportUrl) {
        boolean sent = false;
        try {
            File tempDirFile = new File(logDirPath);
            if (!tempDirFile.exists()) {
                tempDirFile.mkdirs();
            }
            LegoLog.debug(logTag, "logDir" + tempDirFile);
            File logFile = new File(logPath);
            if (logFile == null || !logFile.exists()) {
                if (listener != null) {
                    listener.onSendRequested(context);
                }
                return false;
            }
            logFile.renameTo(new File(logDirPath + File.separator + System.currentTimeMillis() + ".txt"));
            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                FileUtils.deleteFile(zipPath);
            }
            ZipUtils.zipFolder(logDirPath + File.separator, zipPath);
            String response = postLogFile(context, zipPath, reportUrl);
            LegoLog.debug(logTag, "**sendNewLogMessage response=" + response);
            if ("true".equals(response)) {
                sent = true;
                LegoLog.debug(logTag, "send successful");
                boolean fileDelete = FileUtils.deleteFile(zipPath);
                LegoLog.debug(logTag, "send success zipfile delete:" + fileDelete);
                boolean fileDelete2 = FileUtils.deleteFile(logDirPath);
                LegoLog.debug(logTag, "fileDelete delete:" + fileDelete2);
                return true;
            }
            LegoLog.debug(logTag, "send failed");
            boolean fileDelete3 = FileUtils.deleteFile(zipPath);
            LegoLog.debug(logTag, "send failed zipfile delete:" + fileDelete3);
            return false;
        } catch (Exception exception) {
            LegoLog.error(logTag, exception.getMessage(), exception);
        }
        return sent;
    }

    private static String postLogFile(Context context, String filePath, String reportUrl) throws Exception {
        String result;
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            LegoLog.debug(logTag, "url" + reportUrl);
            Map<String, String> map = new HashMap<>();
            String model = StringUtils.toParamValue(Build.MODEL);
            String release = StringUtils.toParamValue(Build.VERSION.RELEASE);
            String version = StringUtils.toParamValue(LegoPreferences.getString(context, "lego_version", ""));
            String brand = Build.BRAND;
            String apn = StringUtils.toParamValue(NetworkUtils.getApnName(context));
            String resolution = DeviceUtils.getResolution(context);
            String devid = DeviceUtils.getDeviceId(context);
            String productorid = StringUtils.toParamValue(LegoPreferences.getString(context, "lego_productorid", ""));
            String channelid = StringUtils.toParamValue(LegoPreferences.getString(context, "lego_channelid", ""));
            String appid = StringUtils.toParamValue(LegoPreferences.getString(context, "lego_appid", ""));
            String lat = StringUtils.toParamValue(LegoPreferences.getString(context, "lego_lat", ""));
            String lon = StringUtils.toParamValue(LegoPreferences.getString(context, "lego_lon", ""));
            map.put("lego_resolution", resolution);
            map.put("lego_devid", devid);
            map.put("lego_productorid", productorid);
            map.put("lego_channelid", channelid);
            map.put("lego_ua", URLEncoder.encode(model, "utf-8"));
            map.put("lego_version", version);
            map.put("lego_os", "android");
            map.put("lego_osv", URLEncoder.encode(release, "utf-8"));
            map.put("lego_lat", lat);
            map.put("lego_lon", lon);
            map.put("lego_appid", appid);
            map.put("lego_ak47", "");
            map.put("lego_brand", brand);
            map.put("lego_mac", DeviceUtils.getMacAddress(context));
            map.put("lego_apn", URLEncoder.encode(apn, "utf-8"));
            map.put("lego_clienttime", System.currentTimeMillis() + "");
            map.put("f", "acme");
            in = new BufferedInputStream(new FileInputStream(filePath));
            out = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            while (true) {
                int size = in.read(temp);
                if (size <= 0) {
                    break;
                }
                out.write(temp, 0, size);
            }
            FormFile fileData = new FormFile(filePath, out.toByteArray(), "logfile", "application/octet-stream", "");
            result = HttpUtils.postFile(reportUrl, map, fileData, context);
            LegoLog.debug(logTag, "response: = " + result);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }
        return result;
    }

    public static void writeLog(Context context, Bundle bundle, boolean isOpenClientLog) {
        try {
            String cateid = StringUtils.toLogField(LegoPreferences.getString(context, "lego_cateid", ""));
            String cityid = StringUtils.toLogField(LegoPreferences.getString(context, "lego_cityid", ""));
            String namespace = StringUtils.toLogField(bundle.getString("actionlog_pagetype"));
            String action = StringUtils.toLogField(bundle.getString("actionlog_actiontype"));
            String params = StringUtils.toLogField(bundle.getString("actionlog_datapool"));
            // Fields are separated by SOH (0x01) characters.
            StringBuffer logContent = new StringBuffer();
            logContent.append(StringUtils.toLogField("-")).append("\u0001").append(StringUtils.toLogField("-")).append("\u0001").append("acmeIPv4ht").append("\u0001").append("2,7_lego").append("\u0001").append("v1.0.0").append("\u0001").append(StringUtils.toLogField(String.valueOf(System.currentTimeMillis()))).append("\u0001").append(StringUtils.toLogField(cateid)).append("\u0001").append(StringUtils.toLogField(cityid)).append("\u0001").append("-").append("\u0001").append(StringUtils.toLogField(namespace)).append("\u0001").append(StringUtils.toLogField(action)).append("\u0001").append(StringUtils.toLogField("-")).append("\u0001").append("-").append("\u0001").append(StringUtils.toLogField(params));
            String content = logContent.toString().trim();
            LegoLog.debug(logTag, "writelog content** " + content);
            appendLogLine(context, content, isOpenClientLog);
        } catch (Exception e) {
            LegoLog.error(logTag, "", e);
        }
    }

    public static void appendLogLine(Context context, String content, boolean isOpenClientLog) {
        boolean contentEmpty = TextUtils.isEmpty(content);
        String mLogDataPath = "";
        try {
            if (!contentEmpty) {
                String mLogDataDir2 = LegoPreferences.getString(context, "lego_data_dir", context.getApplicationInfo().dataDir);
                if (isOpenClientLog) {
                    mLogDataPath = mLogDataDir2 + "/openclient.txt";
                } else {
                    mLogDataPath = mLogDataDir2 + "/marking.txt";
                }
                StringBuffer logData = new StringBuffer();
                logData.append(URLEncoder.encode(content, "utf-8")).append("\r\n");
                FileUtils.appendText(mLogDataPath, logData.toString());
            }
        } catch (IOException e) {
            LegoLog.error(logTag, e.getMessage(), e);
        }
    }
}
