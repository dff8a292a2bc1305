/*
 * Describes the fund index request for one user. The user id is part of the path and no query
 * parameters are added, so getUrl gives the URL helper only the path and an empty map.
 */
package com.quameto.common.data.request.fund;

import android.content.Context;
import android.util.Log;

import com.quameto.common.CommonUtils2;
import com.quameto.common.request.BaseRequest;

import java.util.Collections;
import java.util.Map;

public class FundIndexRequest extends BaseRequest {

	private Context mContext;

	private String mUserId;

	public FundIndexRequest(Context context, String userId) {
		mContext = context;
		mUserId = userId;
	}

	@Override
	public String getUrl() {
		// The URL is built once for the "devlog" log line and built again for the return value,
		// from the same path and parameters.
		Log.i("devlog",
				"url = "
						+ CommonUtils2.getOpUrlWithParams(getPath(),
								buildParams()));
		return CommonUtils2.getOpUrlWithParams(getPath(), buildParams());
	}

	@Override
	public String getPath() {
		return "fund/index/" + mUserId;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Map<String, String> buildParams() {
		// Collections.EMPTY_MAP is an immutable raw map, which is why the unchecked warning is
		// suppressed, and callers cannot add entries to it.
		return Collections.EMPTY_MAP;
	}

}
