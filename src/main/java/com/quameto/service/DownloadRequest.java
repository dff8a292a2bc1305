/*
 * Describes one download: its url, its local path and its file name.
 */
package com.quameto.service;

import android.content.Context;

public interface DownloadRequest {
	String getPath();

	String getUrl(Context context);

	String getFilename();
}
