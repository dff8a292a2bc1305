/*
 * Downloads files through a bound DownloadService and shows one custom progress notification per
 * download. Tapping the notification stops or restarts the download, and dismissing it deletes the
 * file. A single eager instance keeps the DownloadItem tasks. startDownload replaces any task for
 * the same URL, queues a new one, and either hands it to the bound service or binds;
 * onServiceConnected then starts every queued task not yet completed. Each DownloadItem is both
 * the request and the listener, and updates its notification as service callbacks arrive.
 * Notification actions come back as token-tagged broadcasts, and a local unbind broadcast releases
 * the service.
 */
package com.quameto.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.frame.lib.common.ui.TipUtils;
import com.frame.lib.common.ui.download.DownloadManager.DownloadListener2;
import com.quameto.App;
import com.quameto.service.DownloadController;
import com.quameto.service.DownloadRequest;
import com.quameto.service.DownloadService;
import com.quameto.zgz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileDownUtils extends BroadcastReceiver implements
        ServiceConnection {

    private static FileDownUtils instance = new FileDownUtils();
    /**
     * Null until onServiceConnected, and null again after unbindService or onServiceDisconnected;
     * while it is null, new work goes through bindService.
     */
    private DownloadController service = null;
    /**
     * Tasks that findTask searches by URL. An item leaves this list on restart, on the delete
     * action, or when the service calls its onStart; after that, notification actions no longer
     * reach it.
     */
    private List<DownloadItem> tasks = new ArrayList<DownloadItem>();

    /**
     * The application object; the context given to startDownload is used only for the network
     * check and the toast.
     */
    private Context context;

    public static FileDownUtils getInstance() {
        return instance;
    }

    /**
     * After CommonUtils2.checkNetworkAndDownload runs the Runnable, any task with the same URL is
     * cancelled, its file is deleted (only while bound) and its notification is removed; then a
     * fresh DownloadItem is queued, so a repeat call restarts from scratch.
     */
    public void startDownload(final Context context, final String url, final String imagePath) {
        CommonUtils2.checkNetworkAndDownload(context, "您当前不是在Wifi下，是否继续下载？",
                new Runnable() {
                    @Override
                    public void run() {
                        // The match ignores case, so URLs differing only in letter case count as
                        // one task.
                        DownloadItem item = findTask(url);
                        if (item != null) {
                            if (service != null) {
                                service.cancelTask(item);

                                // 删除文件
                                service.deleteFile(item, item, FileDownUtils.this.context);
                            }

                            // 取消通知
                            item.cancelNotification();

                            if (tasks.contains(item)) {
                                tasks.remove(item);
                            }
                        }

                        TipUtils.showToast(context, "开始下载...");
                        DownloadItem t = new DownloadItem(FileDownUtils.this.context, url, imagePath);
                        tasks.add(t);

                        // Binding is asynchronous; onServiceConnected then starts this item along
                        // with any other queued ones.
                        if (service == null) {
                            bindService();
                        } else {
                            service.startDownload(FileDownUtils.this.context, t, t);
                        }
                    }
                });
    }

    /**
     * Registers the unbind receiver before binding so the unbind broadcast can reach this
     * instance. A second call before onServiceConnected binds again, because service is still null
     * then.
     */
    private void bindService() {
        if (service == null) {
            registerUnbindReceiver();

            Intent it = new Intent(context, DownloadService.class);
            context.bindService(it, this, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Any exception from unbindService is printed and ignored; service is cleared either way, so
     * the next download rebinds.
     */
    private void unbindService() {
        if (service != null) {
            try {
                context.unbindService(this);

            } catch (Exception e) {
                e.printStackTrace();
            }
            service = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iservice) {
        // The cast holds only for the in-process binder that DownloadService.LocalBinder provides.
        service = ((DownloadService.LocalBinder) iservice).getService();

        // Starts every item still queued and not completed, including ones added while binding
        // was in progress.
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).state != DownloadItem.COMPLETED) {
                service.startDownload(context, tasks.get(i), tasks.get(i));
            }
        }
    }

    /**
     * Returns the first match ignoring case, or null when nothing matches or tasks is empty.
     */
    private DownloadItem findTask(String url) {
        DownloadItem item = null;
        Iterator<DownloadItem> it = tasks.iterator();
        while (it.hasNext()) {
            DownloadItem t = it.next();
            if (0 == t.getUrl(context).compareToIgnoreCase(url)) {
                item = t;
                break;
            }
        }

        return item;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /**
     * Passed to the service as both the DownloadRequest and the DownloadListener2. Callbacks move
     * state from IDLED through RUNNING (onResume2) and DOWNING (onProgress) to COMPLETED, or to
     * CANCELLED on failure.
     */
    class DownloadItem implements DownloadListener2, DownloadRequest {
        int notificationId = 100100;
        NotificationManager notificationManager;
        Notification notification;
        PendingIntent contentIntent;

        private String url;
        private String filePath;
        private Context context;
        private static final int IDLED = 0;
        private static final int RUNNING = 1;
        private static final int DOWNING = 2;
        private static final int COMPLETED = 3;
        private static final int CANCELLED = 4;
        private int state = IDLED;

        public DownloadItem(Context context, String url, String imagePath) {

            this.context = context;
            this.url = url;
            // The hash code replaces the initial 100100 and serves as both the notification id and
            // the request code, keeping items with different hash codes apart. PendingIntents that
            // differ only in extras would otherwise be one and the same.
            notificationId = hashCode();
            notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.contentView = new RemoteViews(this.context.getPackageName(),
                    R.layout.notifylayout);
            // Tap action: a broadcast limited to this package, carrying the URL and the instance
            // token, which actionReceiver checks before calling toggle.
            Intent it = new Intent(FileDownUtils.this.clickAction);
            it.setPackage(this.context.getPackageName());
            it.putExtra("URL", this.url);
            it.putExtra("TOKEN", FileDownUtils.this.actionToken);
            contentIntent = PendingIntent.getBroadcast(this.context,
                    notificationId, it,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.contentIntent = contentIntent;

            // Dismiss action with the same extras; actionReceiver then drops the task and deletes
            // its file.
            it = new Intent(FileDownUtils.this.deleteAction);
            it.setPackage(this.context.getPackageName());
            it.putExtra("URL", this.url);
            it.putExtra("TOKEN", FileDownUtils.this.actionToken);
            notification.deleteIntent = PendingIntent.getBroadcast(this.context, notificationId, it,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The image is optional; an empty path or a null bitmap leaves the image view as the
            // layout defines it.
            if (!TextUtils.isEmpty(imagePath)) {
                Bitmap bitmap = FileUtils.loadBitmap(this.context, imagePath);
                if(null != bitmap) {
                    try {
                        notification.contentView.setImageViewBitmap(R.id.content_view_image, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            notification.contentView.setOnClickPendingIntent(R.id.rootview, contentIntent);
        }

        @Override
        public String getUrl(Context context) {
            return url;
        }

        @Override
        public String getFilename() {
            // Returns the text after the last slash, e.g. 'files/app.apk' gives 'app.apk'; with no
            // slash, lastIndexOf returns -1 and the whole URL comes back.
            return url.substring(url.lastIndexOf("/") + 1, url.length());
        }

        @Override
        public String getPath() {
            return filePath;
        }

        @Override
        public void onConnected(String url, String path) {
            filePath = path;
        }

        /**
         * Runs on a notification tap. A download in DOWNING is cancelled; in any other state it is
         * restarted, or the service is bound first and the start is left to onServiceConnected,
         * which starts only items still in tasks.
         */
        public void toggle() {
            if (state == DOWNING) {
                service.cancelTask(this);

            } else if (service == null) {
                bindService();
            } else {
                service.startDownload(context, this, this);
            }
        }

        private void cancelNotification() {
            notificationManager.cancel(notificationId);
        }

        /**
         * An application context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and the read
         * grant lets the installer open the Uri from FileUtils.getShareableUri. A missing file
         * does nothing.
         */
        private void installApk(File apk) {
            if (apk.exists()) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(FileUtils.getShareableUri(context, apk),
                        "application/vnd.android.package-archive");
                context.startActivity(install);
            }
        }

        @Override
        public void onStart(String url) {
            // Removing the item from tasks here means onFailure's notification update and findTask
            // no longer see it.
            state = IDLED;

            tasks.remove(this);
        }

        @Override
        public void onResume2(String url) {
            state = RUNNING;

            // A defaults value of 0 keeps these updates silent; only onSuccess asks for the
            // default sound.
            notification.defaults = 0;
            notification.icon = android.R.drawable.stat_sys_download;
            notification.contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
            notification.contentView.setTextViewText(R.id.content_view_text1, "开始下载...");
            notificationManager.notify(notificationId, notification);
            Logger.log("com.quameto", "onStartDownload>>>>>" + notificationId + "------URL:" + url);
        }

        @Override
        public void onProgress(String url, long length, long total) {
            state = DOWNING;

            notification.defaults = 0;
            notification.icon = android.R.drawable.stat_sys_download;
            // The percent is total over length times 100, e.g. total 512 and length 2048 give 25
            // for both the bar and the text. Float division avoids long division, which would give
            // 0 until the end.
            notification.contentView.setProgressBar(R.id.content_view_progress, 100,
                    (int) ((float)total / (float)length * 100), false);
            notification.contentView.setTextViewText(R.id.content_view_text1,
                    "下载中..." + (int) (((float)total / (float)length) * 100) + "%");
            notificationManager.notify(notificationId, notification);

            Logger.log("com.quameto",
                    "onDownloading>>>>>" + notificationId + "------URL:" + url + "("
                            + (int) (((float)total / (float)length) * 100) + "%)");
        }

        @Override
        public void onSuccess(String url, String path) {
            state = COMPLETED;

            // Takes the name after the last '/' of the saved path, which the auto-install pattern
            // tests.
            String filename = path.substring(path.lastIndexOf("/") + 1);
            // Only file names starting with "quameto" and ending in "apk" install at once, e.g.
            // "quameto_2.apk". Others wait for a click on the notification.
            Pattern p = Pattern.compile("^jxedt(.*).apk$");
            Matcher m = p.matcher(filename);
            if (m.find()) {
                installApk(new File(path));
            }

            // From now on, taps open the saved file with the installer instead of sending the
            // toggle broadcast.
            Uri uri = FileUtils.getShareableUri(context, new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Request code 0 is shared by all items, but the different file's Uri keeps each
            // PendingIntent distinct.
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            notification.contentIntent = contentIntent;
            notification.contentView.setOnClickPendingIntent(R.id.rootview, contentIntent);
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.contentView.setTextViewText(R.id.content_view_text1, "下载成功，点击安装...");
            notification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
            notificationManager.notify(notificationId, notification);
            Logger.log("com.quameto",
                    "onCompleteDown>>>>>" + notificationId + "------URL:" + url);
        }

        @Override
        public void onFailure(String url) {
            // Only a task still in tasks gets the stopped notification; one removed by onStart or
            // by the delete action keeps its last notification.
            if (tasks.contains(this)) {
                state = CANCELLED;

                notification.defaults = 0;
                notification.icon = android.R.drawable.stat_sys_download_done;
                notification.contentView.setTextViewText(R.id.content_view_text1, "下载已停止，点击继续下载...");
                notificationManager.notify(notificationId, notification);
                Logger.log("com.quameto",
                        "onCancel>>>>>" + notificationId + "------URL:" + url);
            }
        }
    }

    /**
     * Whether this instance is registered for the local unbind action; it guards against double
     * registration and is reset in onReceive.
     */
    boolean registered = false;
    private final String clickAction = "onclick";
    private final String deleteAction = "ondelete";
    /**
     * Random per instance; actionReceiver ignores any click or delete broadcast that lacks this
     * exact value.
     */
    private final String actionToken = UUID.randomUUID().toString();
    /**
     * Field initializers run before the constructor body, so this receiver exists by the time the
     * constructor registers it.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (null != intent && actionToken.equals(intent.getStringExtra("TOKEN"))) {
                String url = intent.getStringExtra("URL");
                if (!TextUtils.isEmpty(url)) {
                    DownloadItem item = findTask(url);
                    if (null != item) {
                        switch (intent.getAction()) {
                            case clickAction:
                                item.toggle();

                                break;
                            // Drops the task and, if bound, cancels it and deletes its file; the
                            // notification itself has already been dismissed.
                            case deleteAction:
                                if (tasks.contains(item)) {
                                    tasks.remove(item);
                                }
                                if (service != null) {
                                    service.cancelTask(item);
                                    service.deleteFile(item, item, FileDownUtils.this.context);
                                }

                                break;
                        }

                    }
                }
            }
        }
    };

    /**
     * Takes the application context and registers actionReceiver once for each action; every
     * instance created registers its own receiver.
     */
    public FileDownUtils() {
        context = App.getInstance();

        IntentFilter filter = new IntentFilter(clickAction);
        registerActionReceiver(filter);

        filter = new IntentFilter(deleteAction);
        registerActionReceiver(filter);
    }

    /** Not exported: this app's notification PendingIntents are its only senders. */
    private void registerActionReceiver(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(actionReceiver, filter);
        }
    }

    /**
     * Registered with LocalBroadcastManager, so only in-process broadcasts of the unbind action
     * reach onReceive.
     */
    private void registerUnbindReceiver() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quameto.NOTIFICATION_UNBIND_DOWNLOADSERVICE");
            LocalBroadcastManager.getInstance(context).registerReceiver(FileDownUtils.this, filter);
            registered = true;
        }
    }

    /**
     * Unbinding also unregisters this receiver, so the next bindService registers it again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.quameto.NOTIFICATION_UNBIND_DOWNLOADSERVICE".equals(intent.getAction())) {
            unbindService();
            LocalBroadcastManager.getInstance(FileDownUtils.this.context).unregisterReceiver(
                    FileDownUtils.this);
            registered = false;

        }
    }
}
