/*
 * Builds the request that saves the user profile to the user API. buildParams reads the account
 * token, the IMEI and the profile values stored in UserPrefs at the moment it is called. getUrl
 * then hands that map and the path "saveuser?mobile=android" to
 * CommonUtils2.getUserApiUrlWithParams, so every getUrl call reflects the preferences current at
 * that time.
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

public class SaveUserRequest extends BaseRequest{

	private Context mContext;
	
	public SaveUserRequest(Context ctx) {
		super();
		this.mContext = ctx;
	}

	@Override
	protected Map<String, String> buildParams() {
		HashMap<String, String> data = new HashMap<String, String>();
		// The "uid" key carries the account token from AccountManager, not a separate user id.
		data.put("uid", AccountManager.getInstance(mContext).getToken());
		data.put("realmobile", UserPrefs.getMobile(mContext));
		data.put("name", UserPrefs.getName(mContext));
		// Age and sex go through string concatenation, so whatever type UserPrefs returns is sent
		// as its text form, for example 25 becomes "25".
		data.put("age", "" + UserPrefs.getUserAge(mContext));
		data.put("cityid", UserPrefs.getCityId(mContext));
		data.put("face", UserPrefs.getUserFace(mContext));
		data.put("imei", AppVersionHelper.getImei(mContext));
		data.put("jxid", UserPrefs.getSchoolId(mContext));
		data.put("realname", UserPrefs.getRealName(mContext));
		data.put("proid", UserPrefs.getProId(mContext));
		data.put("sex", "" + UserPrefs.getUserSex(mContext));
		return data;
	}

	@Override
	public String getUrl() {
		return CommonUtils2.getUserApiUrlWithParams("saveuser?mobile=android", buildParams());
	}

}
