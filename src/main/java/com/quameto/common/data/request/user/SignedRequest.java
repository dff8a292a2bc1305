/*
 * Abstract request that stores the given tail URL through setTailUrl. It builds its URL with the
 * user API helper from whatever getPath and buildParams return.
 */
package com.quameto.common.data.request.user;

import com.quameto.common.CommonUtils2;
import com.quameto.common.request.BaseRequest;

public abstract class SignedRequest extends BaseRequest{

	public SignedRequest(String tailUrl){
		setTailUrl(tailUrl);
	}
	
	@Override
	public String getUrl() {
		return CommonUtils2.getUserApiUrlWithParams(getPath(), buildParams());
	}



}
