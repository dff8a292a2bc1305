/*
 * Downloads one URL to a file through an AsyncTask. It writes first to filePath plus ".tmp" and
 * renames the file to filePath once the byte count matches the expected total. A non-empty temp
 * file makes the next request ask for the remaining range, and bytes are appended only when the
 * server answers 206 with range support; otherwise the temp file is rewritten from zero. Listeners
 * are held by weak reference and are told of resume, connect, throttled progress and the final
 * success or failure, while the shared status field lets cancel stop the copy loop on the worker
 * thread. Up to four redirects are followed, and the saved name follows the redirected URL.
 */
package com.frame.lib.common.ui.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.appkit.core.base.net.DownloadException;
import com.quameto.common.NetworkUtils;
import com.appkit.core.base.net.ResponseUtils;
import com.frame.lib.common.ui.TaskCanceller;
import com.quameto.common.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader implements DownloadHandler {
    private DefaultHttpClient httpClient;
    private DownloadManager.FinishListener finishListener;
    private String url, filePath = null;
    private Context context;
    /**
     * Weak references: a listener that nobody else holds may be collected and is then silently
     * skipped, so callers must keep their own reference for as long as they want callbacks.
     */
    private ArrayList<WeakReference<DownloadManager.DownloadListener2>> listeners = new ArrayList<WeakReference<DownloadManager.DownloadListener2>>();
    // 1 waiting, 2 started, 3 completed, 4 stopped
    private int status;
    private DownloadTask task;

    public FileDownloader(Context context, DefaultHttpClient httpClient, String url, String filePath, DownloadManager.DownloadListener2 listener, DownloadManager.FinishListener finishListener) {
        this.url = url;
        this.filePath = filePath;
        this.httpClient = httpClient;
        addListener(listener);
        this.finishListener = finishListener;
        this.context = context;
        status = 1;
    }

    @Override
    public void addListener(DownloadManager.DownloadListener2 listener) {
        // Null is ignored, and a listener equal to one already registered is not added twice.
        if (listener != null) {
            for (WeakReference<DownloadManager.DownloadListener2> ref : listeners) {
                DownloadManager.DownloadListener2 l = ref.get();
                if (l != null && l.equals(listener)) {
                    return;
                }
            }
            WeakReference<DownloadManager.DownloadListener2> weakReference = new WeakReference<DownloadManager.DownloadListener2>(listener);
            listeners.add(weakReference);
        }
    }

    @Override
    public void removeListener(DownloadManager.DownloadListener2 listener) {
        if (listener != null) {
            // Only the first equal entry is removed; entries whose listener has been collected
            // stay in the list.
            WeakReference<DownloadManager.DownloadListener2> toRemove = null;
            for (WeakReference<DownloadManager.DownloadListener2> ref : listeners) {
                DownloadManager.DownloadListener2 l = ref.get();
                if (l != null && l.equals(listener)) {
                    toRemove = ref;
                    break;
                }
            }
            if (toRemove != null) {
                listeners.remove(toRemove);
            }
        }
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void startDownload() {
        // Any earlier task is cancelled first, so a downloader runs at most one task. A restart
        // leaves the stopped state and resumes from the temp file's length.
        TaskCanceller.cancel(task);
        status = 1;
        task = new DownloadTask();
        task.execute();
    }

    @Override
    public void cancel() {
        // Setting the stop status first is what makes the copy loop in writeEntity break on its
        // next read, and makes its finally block abort the request.
        status = 4;

        if (task != null) {
            // A zero total means no response body was reached yet, so there is no progress to
            // report.
            if (task.getTotalLength() != 0) {
                onDownloadStatus(context, url, task.getTotalLength(), task.getDownloadedBytes(), filePath, 4);
            }
        }
        TaskCanceller.cancel(task);
        // Cancelling reports failure to every listener and completion to the finish listener, then
        // drops all listeners so that nothing later from the task reaches them.
        notifyListeners(new ListenerCall() {
            @Override
            public void call(DownloadManager.DownloadListener2 listener) {
                listener.onFailure(FileDownloader.this.url);
            }
        });
        if (finishListener != null) {
            finishListener.onComplete(url);
        }
        listeners.clear();
    }

    private void notifyListeners(ListenerCall listenerCall) {
        if (listenerCall != null) {
            for (WeakReference<DownloadManager.DownloadListener2> ref : listeners) {
                DownloadManager.DownloadListener2 l = ref.get();
                // Entries whose listener was collected are skipped rather than removed.
                if (ref != null && l != null) {
                    listenerCall.call(l);
                }
            }
        }
    }

    /**
     * Called on the UI thread with the stop (4), started (2) or completed (3) status; it does
     * nothing in this class, and a subclass overrides it to act on these values.
     */
    public void onDownloadStatus(Context context, String url, long total, long downloaded, String filePath, int status) {
        // for Mp4Downloader
    }

    private interface ListenerCall {
        public void call(DownloadManager.DownloadListener2 listener);
    }

    /**
     * Runs the request off the UI thread; totalLength and downloadedBytes are written by the
     * worker and read by cancel and the UI-thread callbacks.
     */
    class DownloadTask extends AsyncTask<Void, Long, Boolean> {
        public long totalLength, downloadedBytes;
        /**
         * Starts at 0, so the throttle never holds back the first progress report inside the copy
         * loop.
         */
        private long lastPublishTime;

        public long getTotalLength() {
            return totalLength;
        }

        public long getDownloadedBytes() {
            return downloadedBytes;
        }

        @Override
        protected void onPreExecute() {
            // Fires before every run, including the first, so listeners get onResume2 even for a
            // fresh download.
            notifyListeners(new ListenerCall() {
                @Override
                public void call(DownloadManager.DownloadListener2 listener) {
                    listener.onResume2(FileDownloader.this.url);
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ret = false;
            try {
                Logger.log("FileDownHandler", "doInBackground URL=" + url);
                HttpRequestBase request = new HttpGet(url);
                // The URL is sent as its own Referer.
                request.addHeader("Referer", url);
                applyResumeHeader(request);
                // Allows up to four redirects; executeRequest counts the limit down on each hop.
                ret = executeRequest(request, 4);
            } catch (Exception e) {
                // Any exception, including a DownloadException from executeRequest, ends as a
                // false result, which onPostExecute treats as a failure.
                Logger.error("FileDownHandler", "download error", e);
            }
            return ret;
        }

        @Override
        protected void onProgressUpdate(final Long... values) {
            // Any progress update moves the status to started (2).
            status = 2;
            notifyListeners(new ListenerCall() {
                @Override
                public void call(DownloadManager.DownloadListener2 listener) {
                    // values[0] is the expected total and values[1] the bytes so far, in the order
                    // they are passed to publishProgress.
                    listener.onProgress(url, values[0], values[1]);
                }
            });
            onDownloadStatus(context, url, values[0], values[1], filePath, status);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Reports the stop status only if a response length was seen, then drops the
            // listeners; onPostExecute does not run for a cancelled AsyncTask.
            if (totalLength != 0) {
                onDownloadStatus(context, url, totalLength, downloadedBytes, filePath, 4);
            }

            listeners.clear();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Only the success path moves the status to completed (3); a failure leaves the status
            // as it was.
            if (success) {
                status = 3;
                onDownloadStatus(context, url, totalLength, downloadedBytes, filePath, status);
            }

            // Success or failure reaches the listeners only when a finish listener was supplied;
            // without one, listeners get no final callback.
            if (finishListener != null) {
                notifyListeners(new ListenerCall() {
                    @Override
                    public void call(DownloadManager.DownloadListener2 listener) {
                        if (success) {
                            listener.onSuccess(url, filePath);
                        } else {
                            listener.onFailure(url);
                        }
                    }
                });
                finishListener.onComplete(url);
            }
        }

        private String getTempPath() {
            // For example, "/sdcard/app/x.apk" downloads into "/sdcard/app/x.apk.tmp"; because a
            // redirect can change filePath, the temp name follows that change.
            return filePath + ".tmp";
        }

        private void applyResumeHeader(HttpRequestBase request) {
            // Any earlier RANGE header is removed first, so a redirected request does not keep an
            // offset computed for an old temp file.
            request.removeHeaders("RANGE");
            File file = new File(getTempPath());
            if (file.isFile() && file.exists()) {
                long len = file.length();
                // A 4096-byte temp file yields "bytes=4096-", which asks for everything from
                // offset 4096; an empty or missing file sends no range, so the whole file is
                // requested.
                if (len > 0) {
                    request.setHeader("RANGE", "bytes=" + len + "-");
                }
            }
        }

        /**
         * Here filePath is the temp path passed in by executeRequest, and it shadows the field of
         * the same name.
         */
        private File writeEntity(HttpRequestBase request, HttpEntity entity, String filePath, boolean resume, String correctMD5Sum) throws IOException {
            File file = null;
            if (entity != null && !TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
                // Missing parent directories are created first; if that fails, opening the stream
                // below throws, and the catch only logs it.
                if (!file.exists()) {
                    File dir = file.getParentFile();
                    if (dir.exists() || dir.mkdirs()) {
                        file.createNewFile();
                    }
                }

                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                try {
                    // Reset so that a count from an earlier run never carries into a write that is
                    // not resumed.
                    downloadedBytes = 0;
                    FileOutputStream fos = null;
                    // Appends only to a 206 reply in byte ranges. Otherwise the temp file is
                    // truncated and counting restarts at 0.
                    if (resume) {
                        downloadedBytes = file.length();
                        fos = new FileOutputStream(filePath, true);
                    } else {
                        fos = new FileOutputStream(filePath);
                    }
                    // Content length counts only the bytes in this reply, so the bytes already on
                    // disk are added: a 4096-byte temp file plus a 6000-byte 206 reply gives a
                    // total of 10096. An unknown length of -1 makes the total one less than the
                    // bytes on disk, so the counts can never match and the file keeps its temp
                    // name.
                    totalLength = entity.getContentLength() + downloadedBytes;
                    in = new BufferedInputStream(
                            entity.getContent());
                    out = new BufferedOutputStream(fos);

                    // The first report lets listeners see the resume offset before any new bytes
                    // arrive.
                    publishProgress(totalLength, downloadedBytes);
                    // A cancel that landed before this point skips the copy entirely.
                    if (status != 4) {
                        Logger.log("FileDownHandler", "handleEntity URL=" + url);
                        byte buf[] = new byte[4 * 1024];
                        int len = -1;
                        while ((len = in.read(buf)) != -1) {
                            // Checked after each read, so a stop takes effect within one 4 KB
                            // buffer.
                            if (status == 4 || isCancelled()) {
                                break;
                            }
                            out.write(buf, 0, len);
                            downloadedBytes += len;

                            long t = SystemClock.uptimeMillis();
                            // Progress is published at most every 500 ms: with the last report at
                            // 1000, a chunk at 1200 stays silent and one at 1500 reports.
                            if (t - lastPublishTime >= 500) {
                                lastPublishTime = t;
                                publishProgress(totalLength, downloadedBytes);
                            }
                        }
                        out.flush();
                    }

                } catch (Exception e) {
                    // Read or write errors are only logged and the length check below decides, so
                    // a cut-off body leaves the temp file in place for a later resume.
                    Logger.log("FileDownHandler->", e.getMessage());
                } finally {
                    // Aborting on stop releases the connection instead of leaving the rest of the
                    // body unread.
                    if (status == 4) {
                        if (request != null && !request.isAborted()) {
                            request.abort();
                            Logger.log("com.example.app", "handleEntity>>>>STATUS_STOP");
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // complete download: move the temp file to the final path
                if (totalLength == downloadedBytes) {
                    // Equal counts include an empty reply: a 0-length body on an empty file gives
                    // 0 == 0 and is treated as complete.
                    File newFile = new File(FileDownloader.this.filePath);
                    file.renameTo(newFile);
                    file = newFile;
                    // A final report at exactly the total, because the throttle may have held back
                    // the last chunk.
                    publishProgress(totalLength, downloadedBytes);
                }
            }

            return file;
        }

        /**
         * Range support is taken from Accept-Ranges equal to "bytes", or, when that header is
         * absent, from a Content-Range value that starts with "bytes"; anything else means no
         * support.
         */
        private boolean supportsRange(HttpResponse response) {
            boolean support = false;

            if (response != null) {
                Header header = response.getFirstHeader("Accept-Ranges");
                if (header != null) {
                    support = "bytes".equals(header.getValue()) ? true : false;
                } else {
                    header = response.getFirstHeader("Content-Range");
                    if (header != null) {
                        String range = header.getValue();
                        support = range != null && range.startsWith("bytes") ? true : false;
                    }
                }
            }
            return support;
        }

        /**
         * @param request          request to execute
         * @param maxRedirectLimit redirects still allowed
         * @return boolean If download success
         */
        private boolean executeRequest(final HttpRequestBase request, int maxRedirectLimit) throws IOException, DownloadException {
            boolean ret = false;

            // Stale pooled connections are closed before each attempt, redirects included.
            httpClient.getConnectionManager().closeExpiredConnections();
            HttpResponse response = httpClient.execute(request);
            if (response != null) {
                int statusCode = response.getStatusLine().getStatusCode();
                // Every status under 300 is treated as a body to store, but only 206 with range
                // support appends; a 200 rewrites the temp file from zero.
                if (statusCode < 300) {
                    notifyListeners(new ListenerCall() {
                        @Override
                        public void call(DownloadManager.DownloadListener2 listener) {
                            listener.onConnected(url, filePath);
                        }
                    });
                    final File file = writeEntity(request, response.getEntity(), getTempPath(), statusCode == HttpStatus.SC_PARTIAL_CONTENT && supportsRange(response), "");
                    try {
                        // The connection is released whether or not the copy finished.
                        request.abort();
                    } catch (Exception e) {
                        Logger.log("FileDownHandler", e.getMessage());
                    }
                    // The name stops ending in ".tmp" only after the rename in writeEntity, so
                    // this is the success test; a missing entity leaves file null, and the
                    // resulting exception becomes a failure in doInBackground.
                    if (!file.getName().endsWith(".tmp")) {
                        ret = true;
                    }
                } else {
                    // 301, 302 and 307 are followed by running the same request object again
                    // against the Location URL.
                    if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY ||
                            statusCode == HttpStatus.SC_MOVED_TEMPORARILY ||
                            statusCode == HttpStatus.SC_TEMPORARY_REDIRECT) {
                        String redirectedUrl = null;
                        if (response.containsHeader("location")) {
                            Header locationHeader = response.getFirstHeader("location");
                            redirectedUrl = locationHeader.getValue();
                            filePath = new StringBuffer(filePath.substring(0, filePath.lastIndexOf("/") + 1))
                                    .append(redirectedUrl.substring(redirectedUrl.lastIndexOf("/") + 1,
                                            redirectedUrl.lastIndexOf("?") > 0 ? redirectedUrl.lastIndexOf("?") : redirectedUrl.length())).toString();
                            // Recomputed for the renamed temp file, so the resume offset follows
                            // the new name.
                            applyResumeHeader(request);
                        }
                        // The starting limit of 4 lets four redirects through; a fifth reaches
                        // this branch with 0 and fails with the status line, the body and all
                        // headers in the report.
                        if (maxRedirectLimit <= 0) {
                            String errMsg = ResponseUtils.entityToString(response.getEntity());
                            StringBuilder headerBuffer = new StringBuilder();
                            Header[] headers = response.getAllHeaders();
                            if (headers != null && headers.length > 0) {
                                for (int i = 0; i < headers.length; i++) {
                                    Header header = headers[i];
                                    headerBuffer.append("Header " + i + "=>" + header.getName() + "=" + header.getValue() + "\n");
                                }
                            }
                            request.abort();
                            throw new DownloadException(response.getStatusLine().toString(), errMsg).withRequestInfo(request.getURI().toString(), response.getStatusLine().toString() + "#" + NetworkUtils.getNetworkType(context) + "," + NetworkUtils.getNetworkDetail(context) + "; redirect url: " + redirectedUrl + ";\n message: " + errMsg + ";\n " + headerBuffer.toString());
                        }

                        try {
                            // Without a Location header redirectedUrl is null, so the URI cannot
                            // be built and the catch reports it as a DownloadException; the same
                            // catch also wraps any failure from the deeper redirect.
                            request.setURI(new URI(redirectedUrl));
                            ret = executeRequest(request, maxRedirectLimit - 1);
                        } catch (Exception e) {
                            request.abort();
                            throw new DownloadException(response.getStatusLine().toString()).withRequestInfo(request.getURI().toString(), response.getStatusLine().toString() + "#" + NetworkUtils.getNetworkType(context) + "," + NetworkUtils.getNetworkDetail(context) + "; redirect url: " + redirectedUrl + "; \n" + e.toString());
                        }
                    } else if (statusCode == 416) {
                        // range not satisfiable: no error raised, the download reports failure
                    } else {
                        // Any other status aborts the request and throws with the code, body and
                        // content type; if the content-type lookup fails, that failure is only
                        // logged.
                        String contentType = null;
                        try {
                            contentType = response.getEntity().getContentType().getValue();
                        } catch (Exception e) {
                            Logger.error("AbstractHttpApi", "HTTP Code: " + statusCode, e);
                        }
                        request.abort();
                        throw new DownloadException("网络错误: " + statusCode + ", 重试...", ResponseUtils.entityToString(response.getEntity())).withRequestInfo(request.getURI().toString(), response.getStatusLine().toString() + "#" + NetworkUtils.getNetworkType(context) + "," + NetworkUtils.getNetworkDetail(context) + "; contentType = " + contentType);
                    }
                }
            } else {
                // A null response is reported as a server that could not be reached.
                throw new DownloadException("不能连接服务器, 重试...");
            }
            return ret;
        }
    }
}
