/*
 * Persists download state for ".mp4" targets, which DownloadManager.createTask routes here by file
 * suffix; each status hook the base downloader fires is saved through DownloadDbHelper.
 */
package com.frame.lib.common.ui.download;

import android.content.Context;

import com.quameto.download.DownloadDbHelper;

import org.apache.http.impl.client.DefaultHttpClient;

public class Mp4Downloader extends FileDownloader {

    public Mp4Downloader(Context context, DefaultHttpClient httpClient, String url, String filePath, DownloadManager.DownloadListener2 listener, DownloadManager.FinishListener finishListener) {
        super(context, httpClient, url, filePath, listener, finishListener);
    }

    /**
     * Receives 2 on progress, 3 on success, and 4 on a stop once the total length is known; code 1
     * is never passed.
     */
    @Override
    public void onDownloadStatus(Context context, String url, long total, long downloaded, String filePath, int status) {
        // Saves every status change, including progress about every 500 ms, keyed by url.
        DownloadDbHelper.getInstance(context).save(url, total, downloaded, filePath, status);
    }
}
