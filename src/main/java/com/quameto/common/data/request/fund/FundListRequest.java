/*
 * Describes the fund list request. It uses the fixed path "fund/list" and sends the user id and a
 * fund count as query parameters, which the URL helper appends to the path.
 */
package com.quameto.common.data.request.fund;

import android.content.Context;

import com.quameto.common.CommonUtils2;
import com.quameto.common.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class FundListRequest extends BaseRequest {

	private Context mContext;

	private String mUserId;
	private int fundnum;

	public FundListRequest(Context context, String userId,int fundnum) {
		mContext = context;
		mUserId = userId;
		this.fundnum=fundnum;
	}

	@Override
	public String getUrl() {
		return CommonUtils2.getOpUrlWithParams(getPath(), buildParams());
	}

	@Override
	public String getPath() {
		return "fund/list";
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		// String concatenation turns a null user id into the text "null" rather than failing. The
		// int count becomes decimal text, so 20 is sent as "20".
		params.put("userid", mUserId + "");
		params.put("fundnum", fundnum + "");
		return params;
	}

}
