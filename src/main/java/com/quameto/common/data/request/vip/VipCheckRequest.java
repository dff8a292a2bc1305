/*
 * Describes a GET request to "vip/check" that sends the user id and the IMEI as parameters. The
 * stored context is not read by any method here, and building the URL is left to BaseRequest.
 */
package com.quameto.common.data.request.vip;

import android.content.Context;

import com.quameto.common.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class VipCheckRequest extends BaseRequest{
	
	private Context mContext;
	
	private String mStrUserId;
	
	private String mStrIMEI;
	
	public VipCheckRequest(Context context, String strUserId, String strIMEI){
		mContext=context;
		mStrUserId=strUserId;
		mStrIMEI=strIMEI;
	}
	
	public String getUserId()
	{
		return mStrUserId;
	}
	
	public String getImei()
	{
		return mStrIMEI;
	}

	// 0 = GET
	@Override
	public int getMethod() {
		return 0;
	}
	
	@Override
	public String getPath() {
		return "vip/check";
	}

	@Override
	protected Map<String, String> buildParams() {
		HashMap<String, String> data = new HashMap<String, String>();
		// HashMap accepts null values, so a null id or IMEI is stored as a null entry rather than
		// rejected.
		data.put("userid",mStrUserId);
		data.put("imei",mStrIMEI);
		return data;
	}

}
