/*
 * Builds the user sync request. It sends the IMEI, the account token as "userid", a fixed product
 * id, the city id and a school id, and appends them as a query to "user/synch" through the BBS URL
 * helper.
 */
package com.quameto.common.data.request.user;

import android.content.Context;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.helper.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class SynchUserRequest extends BaseRequest {
	
	private Context mContext;
	
	public SynchUserRequest(Context ctx) {
		super();
		this.mContext = ctx;
	}

	@Override
	protected Map<String, String> buildParams() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("imei", AppVersionHelper.getImei(mContext));
		data.put("userid", AccountManager.getInstance(mContext).getToken());
		// The product id is the fixed text "23". String.valueOf on a string returns the same
		// value.
		data.put("productid", String.valueOf("23"));
		data.put("cityid", UserPrefs.getCityId(mContext));
		// The "jxid" key is always present. It holds the stored school id only when a school has
		// been selected, and "-1" otherwise.
		if (UserPrefs.isSchoolSelected(mContext)) {
			data.put("jxid", UserPrefs.getSchoolId(mContext));
		} else {
			data.put("jxid", "-1");
		}
		return data;

	}

	@Override
	public String getUrl() {
		return CommonUtils2.getBbsUrlWithQuery(getPath(), buildParams());
	}

	@Override
	public String getPath() {
		return "user/synch";
	}

}
