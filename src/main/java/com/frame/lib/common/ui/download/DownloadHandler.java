/*
 * Control contract for a single download: register weakly held progress listeners, start it, or
 * cancel it.
 */
package com.frame.lib.common.ui.download;

public interface DownloadHandler {

    abstract public void addListener(DownloadManager.DownloadListener2 listener);

    abstract public void removeListener(DownloadManager.DownloadListener2 listener);

    abstract public void clearListeners();

    abstract public void startDownload();

    abstract public void cancel();
}
