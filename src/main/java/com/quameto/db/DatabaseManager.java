package com.quameto.db;

import android.content.Context;

import com.quameto.db.impl.ApiRequests;

public class DatabaseManager {

	private static ApiRequests instance;

	/**
	 * Only the first caller's application context is kept, and contexts passed in later calls are
	 * ignored.
	 */
	public synchronized static ApiRequests getInstance(Context context) {
		if (null == instance) {
			instance = new ApiRequests(context.getApplicationContext());
		}
		return instance;
	}

}
