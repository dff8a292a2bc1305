package com.quameto.service;

import android.content.Context;

import com.frame.lib.common.ui.download.DownloadManager.DownloadListener2;

import java.util.List;

public interface DownloadController {
	/**
	 * 下载
	 * 
	 * @param context
	 *            上下文
	 * @param request
	 *            下载任务
	 * @param listener
	 *            监听
	 */
	boolean startDownload(Context context, DownloadRequest request,
			DownloadListener2 listener);

	/**
	 * 删除已下载文件
	 */
	boolean deleteFile(DownloadRequest request, final DownloadListener2 listener, Context context);

	/**
	 * 附加监听
	 * 
	 * @param id
	 *            fileUrl
	 */
	void attachListener(String id, DownloadListener2 listener);

	/**
	 * 移除监听
	 * 
	 * @param id
	 *            id / url
	 * @param listener
	 *            listener
	 */
	void detachListener(String id, DownloadListener2 listener);

	/**
	 * Starts each request in order; urls that are already known only gain the listener.
	 */
	void startTasks(List<? extends DownloadRequest> requests,
			DownloadListener2 listener);

	/**
	 * Drops queued urls and cancels their handlers; unknown urls are ignored.
	 */
	void cancelTasks(List<? extends DownloadRequest> requests);

	/**
	 * Cancels a known url's download; empty or unknown urls do nothing.
	 */
	void cancelTask(DownloadRequest request);
}
