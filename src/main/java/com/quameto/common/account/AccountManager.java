/*
 * Holds the app's login state as one shared instance. It picks a login handler by type, sends
 * every other account operation to a lazily created PhoneLogin, and reads login state from
 * UserPrefs. A user counts as logged in when a login id is stored and the expire time is still in
 * the future. After a day since login, each check also arms an expiry callback, and its error code
 * 3 forces a silent logout. Listeners are held through soft references and receive event 1
 * (login), 2 (token expired) or 3 (logout); each login event also starts a user-data sync, whose
 * success flag isLoggedIn checks so it can retry.
 */
package com.quameto.common.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils2;
import com.quameto.common.CookieUtils;
import com.quameto.common.login.auth.BaseLoginManager;
import com.quameto.common.login.auth.BaseLoginManager.LoginCallback;
import com.quameto.common.login.auth.PhoneLogin;
import com.quameto.common.login.auth.QqLogin;
import com.quameto.common.login.auth.WeixinLogin;
import com.quameto.common.request.RequestFactory;
import com.quameto.common.data.request.user.SynchUserRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.account.LoginActivity;
import com.quameto.volley.VolleyUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录管理类
 * <p>
 * 完成登录管理功能：登录/登出、绑定账户、更新账户信息、重置密码、用户注册、
 * 发送验证码、绑定第三方账户，并维护登录事件的监听器列表。
 * <p>
 * 事件：
 * <p>
 * （1）用户登录
 * <p>
 * （2）用户登录token失效
 * <p>
 * （3）用户退出登录
 */
public class AccountManager {

    /**
     * 单例模式
     */
    private static AccountManager instance;

    /**
     * 维护登录事件的监听者对象列表，用于发送登录事件的通知
     */
    private List<SoftReference<LoginListener>> listeners = new ArrayList();

    /**
     * 通信的Context对象
     */
    private Context context;

    /**
     * qq登录处理类
     */
    private QqLogin passwordHandler;

    /**
     * 绑定账户处理类
     */
    private PhoneLogin smsHandler;

    /**
     * 微信登录处理类
     */
    private WeixinLogin thirdPartyHandler;

    /**
     * 构造函数，获取登录的上下文对象
     *
     * @param context 上下文对象
     */
    private AccountManager(Context context) {
        // This is always the application context passed in by getInstance; openLoginActivity
        // relies on that when it adds FLAG_ACTIVITY_NEW_TASK.
        this.context = context;
    }

    /**
     * 单例模式
     *
     * @param context context对象
     * @return AccountManager 对象
     */
    public static synchronized AccountManager getInstance(Context context) {
        // Only the first caller's application context is stored; later calls return the same
        // instance whatever context they pass.
        if (instance == null) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取qq登录的处理类对象
     *
     * @return BaseLoginManager对象
     */
    private BaseLoginManager getPasswordHandler() {
        // Created on first use and then reused; the same QqLogin object serves login type 2 and is
        // logged out in logout.
        if (passwordHandler == null) {
            passwordHandler = new QqLogin(context);
        }
        return passwordHandler;
    }

    /**
     * Lazily created PhoneLogin shared by login type 3 and by every account operation from
     * loginByPhone through setLoginCallback.
     */
    private PhoneLogin getSmsHandler() {
        if (smsHandler == null) {
            smsHandler = new PhoneLogin(context);
        }
        return smsHandler;
    }

    /**
     * Lazily created WeixinLogin used for login type 1 and logged out in logout.
     */
    private BaseLoginManager getThirdPartyHandler() {
        if (thirdPartyHandler == null) {
            thirdPartyHandler = new WeixinLogin(context);
        }
        return thirdPartyHandler;
    }

    /**
     * 判断是否已经登陆
     *
     * @return true：已经登录；false：未登录
     */
    public boolean isLoggedIn() {

        // Both times are compared with System.currentTimeMillis, so they are stored in
        // milliseconds; only the expire time decides the returned value.
        long time = UserPrefs.getLoginTime(context);
        long timeOut = UserPrefs.getExpireTime(context);

        // Needs a stored login id. Once more than 86,400,000 ms have passed since login time (for
        // example 25 hours, or 90,000,000 ms), an expiry callback is registered again on every
        // call.
        if (!TextUtils.isEmpty(UserPrefs.getLoginId(context))) {
            // 登录超过一天时，设置登录回调以处理登录态失效
            if (System.currentTimeMillis() - time > (1000 * 60 * 60 * 24)) {
                setLoginCallback(new BaseLoginManager.LoginCallback() {
                    @Override
                    public void loginCompleted(int errorCode, String errorMsg) {
                        switch (errorCode) {
                            // Error code 3 counts as an expired token: listeners get event 2
                            // first, then the VIP status is reset and logout(false) runs without
                            // clearLoginData.
                            case 3:
                                AccountManager.this.notifyListeners(2);
                                UserPrefs.setVipValidStatus(AccountManager.this.context, 0);
                                logout(false);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
        // An expired token reads as logged out even while the login id is still stored.
        boolean isLogin = !TextUtils.isEmpty(UserPrefs.getLoginId(context)) && timeOut > System.currentTimeMillis();

        // While the last sync has not succeeded, every positive check starts a new sync request.
        if (isLogin && !UserPrefs.isUserSynch()) {
            refreshUserInfo();
        }
        return isLogin;
    }

    /**
     * 按登录方式进行登录
     *
     * @param activity 上下文对象
     * @param type     登录方式
     */
    public void login(Activity activity, int type, Map<String, String> param, LoginCallback callback) {
        // Type 1 goes to WeixinLogin, 2 to QqLogin, and 3 to PhoneLogin with the param map; any
        // other type does nothing, and the callback is never called.
        switch (type) {
            case 1:
                getThirdPartyHandler().login(activity, callback, this);
                break;
            case 2:
                getPasswordHandler().login(activity, callback, this);
                break;
            case 3:
                getSmsHandler().phoneLogin(param, callback, this);
                break;
            default:
                break;
        }
    }

    /**
     * 通过手机号登录
     *
     * @param account  登录账户，手机号
     * @param password 登录密码
     */
    public void loginByPhone(String account, String password, LoginCallback callback) {
        getSmsHandler().findBack(account, password, callback);
    }

    /**
     * 绑定账户
     *
     * @param param
     * @param callback
     */
    public void bindAccount(Map<String, String> param, LoginCallback callback) {
        getSmsHandler().addCoachBase(param, callback);
    }

    /**
     * 更新用户信息
     *
     * @param params
     * @param callback
     */
    public void updateAccount(Map<String, String> params, LoginCallback callback) {
        getSmsHandler().updateUserInfo(params, callback);
    }

    /**
     * 重置密码
     *
     * @param account
     * @param verificationCode
     * @param callback
     */
    public void resetPassword(String account, String verificationCode, BaseLoginManager.LoginCallback callback) {
        getSmsHandler().sendCode(account, verificationCode, callback);
    }

    /**
     * 注册账户名
     *
     * @param name     账户名
     * @param password 密码
     * @param callback 登录回调
     */
    public void register(String name, String password, LoginCallback callback) {
        getSmsHandler().register(name, password, callback);
    }

    /**
     * 获取验证码
     *
     * @param account      账户
     * @param templateType 手机短信验证码模板id
     * @param callback     登录回调
     */
    public void sendVerificationCode(String account, String templateType, LoginCallback callback) {
        getSmsHandler().sendSmsCode(account, templateType, callback);
    }

    /**
     * 绑定第三方登账户
     *
     * @param openId       账户id
     * @param accessToken  tocken
     * @param channel      渠道号
     * @param loginCallback 验证账户
     */
    public void bindThirdParty(String openId, String accessToken, String channel, LoginCallback loginCallback) {
        getSmsHandler().setNewPassword(openId, accessToken, channel, loginCallback);
    }

    /**
     * 设置登录回调的监听器
     *
     * @param callback 登录回调
     */
    public void setLoginCallback(LoginCallback callback) {
        getSmsHandler().checkExpire(callback);
    }

    /**
     * 添加登录事件监听器
     *
     * @param listener 监听的登录事件
     */
    public void addListener(LoginListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are found with equals against live referents, so adding the same listener
        // twice keeps one entry; cleared references are left in the list.
        for (SoftReference<LoginListener> item : listeners) {
            if (listener.equals(item.get())) {
                return;
            }
        }
        SoftReference<LoginListener> softListener = new SoftReference(listener);
        listeners.add(softListener);
    }

    /**
     * 移除登录事件监听器
     *
     * @param listener 监听的登录事件
     */
    public void removeListener(LoginListener listener) {
        for (SoftReference<LoginListener> item : listeners) {
            if (listener.equals(item.get())) {
                // The break right after remove is needed, because advancing the for-each iterator
                // after a structural change would throw ConcurrentModificationException.
                listeners.remove(item);
                break;
            }
        }
    }

    /**
     * 用户退出登录
     *
     * @param clearData  是否清理登录数据
     */
    public void logout(boolean clearData) {
        // Does nothing once isLoggedIn is false, so a second logout does not notify listeners
        // again.
        if (isLoggedIn()) {
            getThirdPartyHandler().logout();
            getPasswordHandler().logout();
            // Listeners hear event 3 before UserPrefs is cleared, so the outgoing user's data is
            // still readable inside onLogout.
            notifyListeners(3);
            CommonUtils2.cancelAlarm(context, 100);
            if (clearData) {
                clearLoginData();
            }
            UserPrefs.clearUserInfo(context);
            UserPrefs.setVipValidStatus(context, 0);
        }
    }

    /**
     * 通知事件的监听
     *
     * @param event 事件内容：1 登录，2 登录态过期，3 退出登录
     */
    public void notifyListeners(int event) {
        for (SoftReference<LoginListener> item : listeners) {
            LoginListener listener = item.get();
            // Listeners reclaimed by the garbage collector leave a null referent and are skipped.
            if (listener == null) {
                continue;
            }

            switch (event) {
                case 2: {
                    listener.onTokenExpired();
                    break;
                }
                case 1: {
                    listener.onLogin();
                    // Runs once per live listener, so three listeners mean three sync requests for
                    // one login, and none runs when no listener is alive.
                    refreshUserInfo();
                    break;
                }
                case 3: {
                    listener.onLogout();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * 完成用户数据同步
     */
    public void refreshUserInfo() {
        SynchUserRequest param = RequestFactory.createSyncUserRequest(context);
        DatabaseManager.getInstance(context).requestModel(param, ApiBase.class, new VolleyUtil.ResultCallback() {

            public void handleResponse(ApiBase result) {
                // Only a response code of 0 marks the user as synced; any other code, or a network
                // failure, leaves the flag false so that isLoggedIn retries.
                UserPrefs.setUserSynch(result.getCode() == 0);
            }

            @Override
            public void onFail(VolleyError error) {
                UserPrefs.setUserSynch(false);
            }

            @Override
            public void onSuccess(Object result) {
                handleResponse((ApiBase) result);
            }
        });
    }

    /**
     * Blanks the access token with empty strings and a zero expiry, resets the name and face to
     * defaults, and empties three cookies on that host; logout calls this only when clearData is
     * true.
     */
    public void clearLoginData() {
        UserPrefs.saveAccessToken(context, "", "", 0L);
        UserPrefs.setName(context, "");
        UserPrefs.setUserFace(context, "f0");

        CookieUtils.setCookie2(context, "http://m.wsq.qq.com", "/", "openappid", "");
        CookieUtils.setCookie2(context, "http://m.wsq.qq.com", "/", "qaccesstoken", "");
        CookieUtils.setCookie2(context, "http://m.wsq.qq.com", "/", "qopenid", "");
    }

    public String getToken() {
        String token = UserPrefs.getLoginId(context);
        // Callers get "-1" instead of an empty value when no login id is stored.
        if (TextUtils.isEmpty(token)) {
            token = "-1";
        }
        return token;
    }

    /**
     * 打开登陆的Activity
     */
    public void openLoginActivity() {
        Intent intent = new Intent(context, LoginActivity.class);
        // Needed because context is the application context, and starting an activity from a
        // non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the stored VIP valid status while logged in and 0 otherwise; the call can also
     * trigger the expiry check and sync that isLoggedIn starts.
     */
    public int getPoints() {
        return isLoggedIn() ? UserPrefs.getVipValidStatus(context) : 0;
    }

    /**
     * 登录事件的监听器接口
     */
    public interface LoginListener {

        /**
         * 登录回调方法，事件标识：1
         */
        void onLogin();

        /**
         * 登录态失效回调方法，事件标识：2
         */
        void onTokenExpired();

        /**
         * 退出登录回调方法，事件标识：3
         */
        void onLogout();
    }
}
