/*
 * Runs file downloads as a bound service and exposes them to clients as a DownloadController
 * through LocalBinder. Each url maps to one DownloadHandler in tasks. A new url waits in
 * pendingUrls and moves to activeUrls when startNextPending starts it, with at most ten running at
 * once. A handler's finish callback frees its slot and starts the next queued url. Once no tasks
 * remain, the service clears listeners, broadcasts an unbind request and stops itself.
 */
package com.quameto.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.frame.lib.common.ui.TipUtils;
import com.frame.lib.common.ui.download.DownloadHandler;
import com.frame.lib.common.ui.download.DownloadManager;
import com.frame.lib.common.ui.download.DownloadManager.DownloadListener2;
import com.frame.lib.common.ui.download.DownloadManager.FinishListener;
import com.quameto.App;
import com.quameto.common.CommonUtils2;
import com.quameto.common.Logger;
import com.quameto.zgz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service implements DownloadController {

    private IBinder binder = new LocalBinder();
    /**
     * Keyed by the url from request.getUrl. It holds both queued and running downloads until
     * completion or cancelTasks removes them.
     */
    private Map<String, DownloadHandler> tasks = new HashMap<String, DownloadHandler>();
    /**
     * A first-in, first-out queue of urls whose handler exists but has not started yet;
     * startNextPending always takes index 0.
     */
    private List<String> pendingUrls = new ArrayList<String>();
    private List<String> activeUrls = new ArrayList<String>();

    public class LocalBinder extends Binder {
        public DownloadController getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Logger.debug("DownloadService", "onBind.....");
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.debug("DownloadService", "onCreate.....");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("DownloadService", "onStart.....");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("DownloadService", "onUnbind.....");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Logger.debug("DownloadService", "onDestroy.....");
        super.onDestroy();
    }

    @Override
    public void attachListener(String id, DownloadListener2 listener) {
        // Ids are urls, so an unknown url, or one already finished and removed, is ignored.
        DownloadHandler handler = tasks.get(id);
        if (handler != null) {
            handler.addListener(listener);
        }
    }

    @Override
    public void detachListener(String id, DownloadListener2 listener) {
        DownloadHandler handler = tasks.get(id);
        if (handler != null) {
            handler.removeListener(listener);
        }
    }

    /**
     * Only removes listeners from each handler; no handler is cancelled or paused here.
     */
    public void pauseAll() {
        for (String id : tasks.keySet()) {
            DownloadHandler handler = tasks.get(id);
            if (handler != null) {
                handler.clearListeners();
            }
        }
    }

    @Override
    public boolean startDownload(Context context, DownloadRequest request, DownloadListener2 listener) {
        return startTask(request, listener);
    }

    @Override
    public boolean deleteFile(DownloadRequest request, final DownloadListener2 listener, Context context) {
        String path = request.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        boolean result = false;
        // The finished file is checked first and the .tmp partial file second, so at most one of
        // them is deleted per call.
        final File tmpFile = new File(path + ".tmp");
        final File destFile = new File(path);

        try {
            if (destFile.isFile() && destFile.exists()) {
                result = destFile.delete();
            } else if (tmpFile.isFile() && tmpFile.exists()) {
                result = tmpFile.delete();
            }
            if (result) {
                listener.onStart(request.getUrl(this));
                TipUtils.showToast(context, getResources().getString(R.string.delete_success));
            }
        } catch (Exception e) {
            TipUtils.showToast(context, getResources().getString(R.string.delete_error));
            if (tasks.size() == 0) {
                App.getInstance().setNetworkConnected(false);
                sendUnbindBroadcast();
                pauseAll();
                stopSelf();
            } else {
                App.getInstance().setNetworkConnected(true);
            }
            return false;
        }
        return result;
    }

    public boolean startTask(DownloadRequest request, DownloadListener2 listener) {
        // An existing handler for this url means the download is already queued or running. In
        // that case the new listener is only attached and the queue is nudged.
        DownloadHandler handler = tasks.get(request.getUrl(this));
        if (handler != null) {
            if (listener != null) {
                listener.onResume2(request.getUrl(this));
            }

            handler.addListener(listener);
            App.getInstance().setNetworkConnected(true);
            startNextPending();
        } else {
            try {
                String path = CommonUtils2.getCacheFilePath(request.getFilename());
                if (path == null) {
                    TipUtils.showToastRes(this, R.string.file_has_no_enough_space);
                    return false;
                }
                // The FinishListener acts only for urls still in activeUrls, so a url removed by
                // cancelTask is ignored when it later completes.
                handler = DownloadManager.getInstance().createTask(request.getUrl(this), path, listener,
                        new FinishListener() {
                            @Override
                            public void onComplete(String fileUrl) {
                                if (activeUrls.contains(fileUrl)) {
                                    activeUrls.remove(fileUrl);
                                    tasks.remove(fileUrl);

                                    // tasks still holds the queued urls. With ten running and two
                                    // queued, one completion leaves eleven entries and starts the
                                    // next queued url; the service stops only when the last entry
                                    // is removed.
                                    if (tasks.size() != 0) {
                                        startNextPending();
                                    } else {
                                        App.getInstance().setNetworkConnected(false);
                                        sendUnbindBroadcast();
                                        pauseAll();
                                        stopSelf();
                                    }
                                }
                            }
                        });
                tasks.put(request.getUrl(this), handler);
                App.getInstance().setNetworkConnected(true);
                if (listener != null) {
                    listener.onResume2(request.getUrl(this));
                }
                // The url is queued before startNextPending runs, so it starts at once when fewer
                // than ten are running and waits its turn otherwise.
                pendingUrls.add(request.getUrl(this));
                startNextPending();
            } catch (Exception e) {
                Logger.debug("DownloadService", "startDownload error", e);
                return false;
            }
        }
        // Returns false when there is no space or task creation threw.
        return true;
    }

    @Override
    public void cancelTask(DownloadRequest request) {
        // The handler stays in tasks after cancelling, so a later startTask for the same url finds
        // it and reuses it instead of creating a new one.
        if (!TextUtils.isEmpty(request.getUrl(this)) && tasks.containsKey(request.getUrl(this))) {
            DownloadHandler handler = tasks.get(request.getUrl(this));
            handler.cancel();
            activeUrls.remove(request.getUrl(this));
        }
    }

    @Override
    public void startTasks(List<? extends DownloadRequest> requests, DownloadListener2 listener) {
        for (DownloadRequest request : requests) {
            startTask(request, listener);
        }
    }

    @Override
    public void cancelTasks(List<? extends DownloadRequest> requests) {
        // Urls leave the queue first because startNextPending only dequeues a url whose handler is
        // still in tasks. A url left queued without a handler would block the head of the queue.
        for (DownloadRequest request : requests) {
            pendingUrls.remove(request.getUrl(this));
        }

        for (DownloadRequest request : requests) {
            DownloadHandler handler = tasks.remove(request.getUrl(this));

            if (handler != null) {
                handler.cancel();
            }
        }
    }

    // 同时下载的任务数不超过10个
    private void startNextPending() {
        // Each call starts at most one url. For twelve requests passed to startTasks, each
        // startTask call starts the head of the queue, so ten run and two stay queued until
        // completions call this again.
        if (activeUrls.size() < 10 && pendingUrls != null && !pendingUrls.isEmpty()) {
            String fileUrl = pendingUrls.get(0);
            DownloadHandler handler = tasks.get(fileUrl);
            if (handler != null) {
                handler.startDownload();
                activeUrls.add(fileUrl);
                pendingUrls.remove(fileUrl);
            }
        }
    }

    private void sendUnbindBroadcast() {
        Intent intent = new Intent("com.quameto.NOTIFICATION_UNBIND_DOWNLOADSERVICE");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
