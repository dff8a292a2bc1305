/*
 * Process-wide factory for download tasks. A lazily created singleton holds the application
 * context and the shared HTTP client, and createTask picks the downloader by the target file's
 * extension. The two nested listener interfaces carry per-URL progress and a completion callback.
 */
package com.frame.lib.common.ui.download;

import android.content.Context;

import com.appkit.core.base.net.HttpClientHolder;
import com.quameto.App;

import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadManager {
    private DefaultHttpClient httpClient;
    private static DownloadManager instance;
    private Context context;

    /**
     * Synchronized so that concurrent first calls still create a single instance; later calls
     * return it unchanged.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            DefaultHttpClient defaultHttpClient = HttpClientHolder.getHttpClient();
            instance = new DownloadManager(App.getInstance().getApplicationContext(), defaultHttpClient);
        }
        return instance;
    }
    private DownloadManager(Context context, DefaultHttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
        // Falls back to the shared holder's client when none was passed.
        if (this.httpClient == null) {
            this.httpClient = HttpClientHolder.getHttpClient();
        }
    }

    /**
     * Only the exact, case-sensitive ".mp4" suffix selects Mp4Downloader, so "a/b.MP4" or
     * "a/b.apk" gets FileDownloader; filePath must not be null.
     */
    public DownloadHandler createTask(String url, String filePath, DownloadListener2 listener, FinishListener finishListener) {
        if (filePath.endsWith(".mp4")) {
            return new Mp4Downloader(context, httpClient, url, filePath, listener, finishListener);
        } else {
            return new FileDownloader(context, httpClient, url, filePath, listener, finishListener);
        }
    }

    public interface DownloadListener2 {
        public void onStart(String url);
        public void onConnected(String url, String filePath);
        public void onProgress(String url, long total, long downloaded);
        public void onResume2(String url);
        public void onSuccess(String url, String filePath);
        public void onFailure(String url);
    }

    public interface FinishListener {
        public void onComplete(String url);
    }
}
