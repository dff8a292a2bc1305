/*
 * Keeps the cached profile fields in UserPrefs through the stored context and runs the server side
 * of a third-party login. Subclasses implement login and logout, store the profile values with the
 * setters here, and then call loginWithUserInfo. That call sends the cached openid and access
 * token to the signed oauth endpoint. On a zero result code the returned user is saved, the login
 * type is recorded and AccountManager listeners are notified before the callback gets tag 1. Any
 * other code only shows the server message as a toast.
 */
package com.quameto.common.login.auth;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.UserInfoBean;
import com.quameto.bean.login.ApiLoginUserInfo;
import com.quameto.common.ParamSigner;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.request.user.SignedRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLoginManager {

    /**
     * Used for every UserPrefs read and write and for toasts; the subclasses and their anonymous
     * callbacks all share this one reference.
     */
    protected Context context;

    public abstract void login(Activity activity, LoginCallback callback, AccountManager statusListener);
    public abstract void logout();

    public interface LoginCallback {

        /**
         * Across these classes tag 1 means success, 2 means a phone login whose reply carried no
         * user, and 3 means failure; msg holds the server or error text and may be empty or null.
         */
        void loginCompleted(int tag, String msg);
    }

    public BaseLoginManager(Context context) {
        this.context = context;
    }

    public String getUserId() {
        return UserPrefs.getLoginId(context);
    }

    public String getFaceUrl() {
        return UserPrefs.getUserFace(context);
    }

    public void setFaceUrl(String imageUrl) {
        UserPrefs.setUserFace(context, imageUrl);
    }

    public String getUserName() {
        return UserPrefs.getName(context);
    }

    public void setUserName(String nickName) {
        UserPrefs.setName(context, nickName);
    }

    public String getRealName() {
        return UserPrefs.getRealName(context);
    }

    public int getSex() {
        return UserPrefs.getUserSex(context);
    }

    public void setSex(int sex) {
        UserPrefs.setUserSex(context, sex);
    }

    public String getOpenId() {
        return UserPrefs.getOpenId(context);
    }

    public String getAccessToken() {
        return UserPrefs.getAccessToken(context);
    }

    /**
     * Reads the cached name, id, avatar, region ids, sex, real name and mobile into a
     * UserInfoBean, then starts oauthLogin with the type the subclass passed ("qq" or "weixin").
     */
    protected void loginWithUserInfo(String type, BaseLoginManager.LoginCallback callback) {
        String name = getUserName();
        String id = getUserId();
        String imageUrl = getFaceUrl();
        String proId = UserPrefs.getProId(context);
        String cityId = UserPrefs.getCityId(context);
        String jxId = UserPrefs.getSchoolId(context);
        int sex = getSex();

        UserInfoBean bean = new UserInfoBean();
        String real_name = getRealName();
        String phone = UserPrefs.getMobile(context);
        bean.setRealName(real_name);
        bean.setMobile(phone);

        bean.setName(name);
        bean.setProid(proId);
        bean.setCityid(cityId);
        bean.setJxid(jxId);
        bean.setFace(imageUrl);
        bean.setSex(sex);
        bean.setUserid("" + id);

        oauthLogin(type, callback);
    }

    private void oauthLogin(final String type, final LoginCallback callback) {
        SignedRequest request = new SignedRequest("oauth") {
            @Override
            protected Map<String, String> buildParams() {
                // openid and access_token are read from UserPrefs inside buildParams, so they must
                // already have been saved by the subclass when the request builds its parameters.
                Map<String, String> params = new HashMap<String, String>();
                params.put("openid", getOpenId());
                params.put("type", type);
                params.put("access_token", getAccessToken());
                return ParamSigner.signParams(params);
            }
        };
        DatabaseManager.getInstance(context).requestModel(request, ApiLoginUserInfo.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginInfo((ApiLoginUserInfo) o);
            }

            @Override
            public void onFail(VolleyError error) {
                // A network failure only shows a toast; the callback is not called in that case.
                TipUtils.showToast(context, error.toString());
            }

            public void handleLoginInfo(ApiLoginUserInfo info) {
                // For "qq" the page event is logged before the result code is checked, so it is
                // logged for failed logins too; "weixin" logs nothing here.
                if ("qq".equals(type)) {
                    openPage("HomeActivity_qq_Login", false);
                }
                if (info.getCode() == 0) {
                    // Only "qq" is stored as given; any other type, such as "weixin", is recorded
                    // as "wx".
                    UserPrefs.setLoginType(context, "qq".equals(type) ? "qq" : "wx");
                    UserPrefs.saveLoginUser(context, info.getResult());
                    // Listeners are notified through the AccountManager singleton before the
                    // callback runs, so listeners see the saved user first.
                    AccountManager.getInstance(context).notifyListeners(1);
                    if (callback != null) {
                        callback.loginCompleted(1, "");
                    }
                } else {
                    TipUtils.showToast(context, info.getMsg());
                }
            }

        });
    }

    /**
     * Passes this manager, the page name and the flag to StatisticsLogger.logObjectEvent and does
     * nothing else here.
     */
    public void openPage(String pageName, boolean isNeed401) {
        StatisticsLogger.logObjectEvent(this, pageName, isNeed401);
    }
}
