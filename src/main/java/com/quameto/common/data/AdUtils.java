/*
 * Holds two static helpers for the signed-in user. postUserField sends one profile field to
 * AccountManager.updateAccount, together with the stored sex and user code. applyVipRing sets a
 * RingDraweeView's ring and VIP flags from AccountManager.getPoints.
 */
package com.quameto.common.data;

import android.content.Context;

import com.quameto.App;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.views.RingDraweeView;

import java.util.HashMap;

public class AdUtils {
    public static void postUserField(Context context, String key, String value, BaseLoginManager.LoginCallback callback){
        HashMap<String, String> userData = new HashMap<String, String>();
        userData.put(key, value);
        // When the posted field is sex itself, the caller's value is kept and the stored sex is
        // not added.
        if(!key.equals("sex")){
            userData.put("sex", "" + UserPrefs.getUserSex(context));
        }
        userData.put("usercode", UserPrefs.getUserCode(context));
        AccountManager.getInstance(context).updateAccount(userData, callback);
    }

	/**
	 * 头像显示皇冠图标
	 * 
	 * @param img
	 */
	public static void applyVipRing(RingDraweeView img) {
		int usertype = AccountManager.getInstance(App.getInstance())
				.getPoints();
		// The points value picks the flags: 0 clears VIP, while 1 and 3 set it. The ring stays
		// hidden in each listed case, and any other value leaves the view untouched.
		switch (usertype) {
		case 0:
			img.setShowRing(false);
			img.setIsVip(false);
			break;
		case 1:
			img.setShowRing(false);
			img.setIsVip(true);
			break;
		case 3:
			img.setShowRing(false);
			img.setIsVip(true);
			break;
		}
	}
}
