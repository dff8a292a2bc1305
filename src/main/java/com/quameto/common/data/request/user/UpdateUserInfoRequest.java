/*
 * Describes a POST request to the user API path "updateuserinfo". The map given to the constructor
 * is signed with ParamSigner.sign each time getPostParams is called, so signing happens when the
 * body is built, not at construction.
 */
package com.quameto.common.data.request.user;

import com.quameto.common.CommonUtils2;
import com.quameto.common.ParamSigner;
import com.quameto.common.request.ApiRequest;

import java.io.Serializable;
import java.util.Map;

public class UpdateUserInfoRequest implements ApiRequest, Serializable {

	
	/**
	 * Only the reference to the caller's map is kept here, so changes the caller makes before
	 * getPostParams are included in the signed body.
	 */
	private Map<String, String> mData;
	
	public UpdateUserInfoRequest(Map<String, String> data){
		mData = data;
	}
	
	// 1 = POST
	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return CommonUtils2.getUserApiUrl("updateuserinfo");
	}

	@Override
	public Map<String, String> getPostParams() {
		Map<String, String> data = ParamSigner.sign(mData);
		return data;
	}

}
