/*
 * Runs the phone-number account flows against the signed user API: login, coach registration,
 * sign-up, password recovery and reset, session-expiry checks, profile updates and sending
 * verification codes. Each method builds a request, either a SignedRequest whose parameters pass
 * through ParamSigner or a prepared map, and hands it to DatabaseManager with a response model
 * class. An anonymous ResultCallback then maps the reply to LoginCallback tags. A null parsed
 * reply is routed to that callback's own onFail. Successful logins save the user through UserPrefs
 * and notify AccountManager listeners.
 */
package com.quameto.common.login.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.login.ApiLoginUserInfo;
import com.quameto.common.CommonUtils2;
import com.quameto.common.ParamSigner;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.data.request.user.SignedRequest;
import com.quameto.common.data.request.user.UpdateUserInfoRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PhoneLogin extends BaseLoginManager {

    /**
     * Set only by phoneLogin and read by its callback and by addCoachBase, register and
     * checkExpire; until phoneLogin has run on this instance it is null and those notifications
     * are skipped.
     */
    private AccountManager statusListener;

    public PhoneLogin(Context context) {
        super(context);
    }

    /**
     * A null or empty map returns at once without calling the callback; otherwise the map is
     * replaced by its signed form before it is sent.
     */
    public void phoneLogin(Map<String, String> userPrams, final LoginCallback callback, AccountManager listener) {
        if (userPrams == null || userPrams.isEmpty()) {
            return;
        }
        statusListener = listener;
        userPrams = ParamSigner.signParams(userPrams);
        DatabaseManager.getInstance(context).requestPhoneLogin(userPrams, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginInfo((ApiLoginUserInfo) o);
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.loginCompleted(3, error.getMessage());
                }
            }

            public void handleLoginInfo(ApiLoginUserInfo info) {
                // A null response goes through onFail, which reports failure to the caller with
                // callback tag 3.
                if (info == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }
                // Code 0 with a user payload is a full login: the type and user are saved, the
                // callback gets tag 1, and only then is the listener passed to this call notified.
                if (info.getCode() == 0 && info.getResult() != null) {
                    UserPrefs.setLoginType(context, "phone");
                    UserPrefs.saveLoginUser(context, info.getResult());
                    if (callback != null) {
                        callback.loginCompleted(1, info.getMsg());
                    }

                    if (statusListener != null) {
                        statusListener.notifyListeners(1);
                    }

                } else if (info.getCode() == 0) {
                    UserPrefs.setLoginType(context, "phone");
                    UserPrefs.saveLoginUser(context, info.getResult());
                    if (callback != null) {
                        callback.loginCompleted(2, info.getMsg());
                    }
                } else {
                    // A nonzero code always shows the raw server text as a toast, but the callback
                    // text differs: code 103 becomes R.string.login_sms_worng, 102 becomes
                    // R.string.login_code_error, and any other code, for example 101, passes
                    // info.getMsg() through unchanged.
                    TipUtils.showToast(context, info.getMsg());
                    if (callback != null) {
                        String msg = info.getMsg();
                        if (info.getCode() == 103) {
                            msg = context.getString(R.string.login_sms_worng);
                        } else if (info.getCode() == 102) {
                            msg = context.getString(R.string.login_code_error);
                        }
                        callback.loginCompleted(3, msg);
                    }
                }
            }
        });
    }

    /**
     * The coach fields go in the request body; the URL is built by getUserUrlWithParams from the
     * path and the empty map returned by buildParams, so it carries no coach data.
     */
    public void addCoachBase(Map<String, String> coach, final LoginCallback callback) {

        BaseRequest request = new SignedRequest("appCoach/addCoachBase") {
            @Override
            public String getUrl() {
                return CommonUtils2.getUserUrlWithParams(getPath(), buildParams());
            }

            @Override
            protected Map<String, String> buildParams() {
                return Collections.emptyMap();
            }
        };
        // Method 1 is Volley's Request.Method.POST; the signed coach map is then attached as the
        // body through setPostParams.
        request.setMethod(1);
        request.setPostParams(ParamSigner.signParams(coach));
        DatabaseManager.getInstance(context).requestModel(request, ApiLoginUserInfo.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginInfo((ApiLoginUserInfo) o);
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.loginCompleted(3, error.getMessage());
                }
            }

            public void handleLoginInfo(ApiLoginUserInfo info) {
                if (info == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }
                // On success the user is saved and the type set before AccountManager refreshes,
                // then tag 1 is reported and statusListener notified; a nonzero code or missing
                // result gives tag 3 with the server message, or "" when that message is empty.
                if (info.getCode() == 0 && info.getResult() != null) {
                    UserPrefs.saveLoginUser(context, info.getResult());
                    UserPrefs.setLoginType(context, "phone");
                    AccountManager.getInstance(context).refreshUserInfo();
                    if (callback != null) {
                        callback.loginCompleted(1, info.getMsg());
                    }
                    if (statusListener != null) {
                        statusListener.notifyListeners(1);
                    }
                } else {
                    if (callback != null) {
                        callback.loginCompleted(3, TextUtils.isEmpty(info.getMsg()) ? "" : info.getMsg());
                    }
                }
            }
        });

    }

    /**
     * Sends phone and password to register and handles the reply exactly like addCoachBase,
     * including the refresh and the statusListener notification.
     */
    public void register(String phone, String psd, final LoginCallback callback) {
        SignedRequest request = new SignedRequest("register") {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("pwd", psd);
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
                if (callback != null) {
                    callback.loginCompleted(3, error.getMessage());
                }
            }

            public void handleLoginInfo(ApiLoginUserInfo info) {
                if (info == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }
                if (info.getCode() == 0 && info.getResult() != null) {
                    UserPrefs.setLoginType(context, "phone");
                    UserPrefs.saveLoginUser(context, info.getResult());
                    AccountManager.getInstance(context).refreshUserInfo();
                    if (callback != null) {
                        callback.loginCompleted(1, info.getMsg());
                    }
                    if (statusListener != null) {
                        statusListener.notifyListeners(1);
                    }
                } else {
                    if (callback != null) {
                        callback.loginCompleted(3, TextUtils.isEmpty(info.getMsg()) ? "" : info.getMsg());
                    }
                }
            }
        });
    }

    /**
     * The reply is parsed only as ApiBase, so nothing is stored; code 0 maps to tag 1 and any
     * other code to tag 3, both carrying the server message.
     */
    public void findBack(final String phone, final String code, final LoginCallback callback) {
        SignedRequest request = new SignedRequest("findback") {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("code", code);
                return ParamSigner.signParams(params);
            }
        };
        DatabaseManager.getInstance(context).requestModel(request, ApiBase.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleBaseInfo((ApiBase) o);
            }

            public void handleBaseInfo(ApiBase info) {
                if (info == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }
                if (callback != null) {
                    if (info.getCode() == 0) {
                        callback.loginCompleted(1, info.getMsg());
                    } else {
                        String msg = info.getMsg();
                        callback.loginCompleted(3, msg);
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.loginCompleted(3, error.getMessage());
                }
            }
        });

    }

    /**
     * Sends the phone, the new password and its confirmation to setnpwd; the success path saves
     * the returned user like a login but does not change the stored login type.
     */
    public void setNewPassword(final String phone, final String newPwd, final String configPwd, final LoginCallback callback) {
        SignedRequest request = new SignedRequest("setnpwd") {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("newpwd", newPwd);
                params.put("configpwd", configPwd);
                return ParamSigner.signParams(params);
            }
        };
        DatabaseManager.getInstance(context).requestModel(request, ApiLoginUserInfo.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginInfo((ApiLoginUserInfo) o);
            }

            public void handleLoginInfo(ApiLoginUserInfo info) {
                if (info == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }
                if (callback != null) {
                    // Only codes 0, 109, 110 and 111 reach the callback, so another nonzero code,
                    // for example 112, calls back nothing. The save and notify steps sit inside
                    // the null check, so with a null callback a code 0 reply stores nothing.
                    switch (info.getCode()) {
                        case 0:
                            UserPrefs.saveLoginUser(context, info.getResult());
                            AccountManager.getInstance(context).refreshUserInfo();
                            AccountManager.getInstance(context).notifyListeners(1);
                            callback.loginCompleted(1, info.getMsg());
                            break;
                        case 109:
                        case 110:
                        case 111:
                            callback.loginCompleted(3, info.getMsg());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.loginCompleted(3, error.getMessage());
                }
            }
        });
    }

    /**
     * Sends the stored usercode to isexpire to ask whether the current session is still valid.
     */
    public void checkExpire(final LoginCallback callback) {
        SignedRequest request = new SignedRequest("isexpire") {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("usercode", UserPrefs.getUserCode(context));
                return ParamSigner.signParams(params);
            }
        };
        DatabaseManager.getInstance(context).requestModel(request, ApiLoginUserInfo.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginInfo((ApiLoginUserInfo) o);
            }

            public void handleLoginInfo(ApiLoginUserInfo info) {
                if (info == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }
                if (callback != null) {
                    // Code 0 gives tag 1; code 113 first notifies statusListener with 2 when it is
                    // set, then gives tag 3; every other code calls back nothing.
                    switch (info.getCode()) {
                        case 0:
                            callback.loginCompleted(1, info.getMsg());
                            break;
                        case 113:
                            if (statusListener != null) {
                                statusListener.notifyListeners(2);
                            }
                            callback.loginCompleted(3, info.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // A network failure is only logged, so the callback is not called in this case.
                Log.i("PhoneModelImpl", "NET ERROR");
            }
        });
        // The login time is stamped as soon as the request has been handed off, before any reply
        // arrives and whatever its result.
        long curTime = System.currentTimeMillis();
        UserPrefs.setLoginTime(context, curTime);

    }

    /**
     * Success passes a null message to the callback. Of the server codes only 107 reports failure;
     * other nonzero codes are ignored.
     */
    public void updateUserInfo(Map<String, String> params, final LoginCallback callback) {
        // The caller's map goes to UpdateUserInfoRequest as given; this method does not pass it
        // through ParamSigner itself.
        UpdateUserInfoRequest request = new UpdateUserInfoRequest(params);
        DatabaseManager.getInstance(context).requestModel(request, ApiLoginUserInfo.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginInfo((ApiLoginUserInfo) o);
            }

            public void handleLoginInfo(ApiLoginUserInfo info) {
                if (info == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }

                switch (info.getCode()) {
                    case 0: {
                        // The returned user is saved and AccountManager refreshed before the
                        // callback, and only when the code is 0.
                        UserPrefs.saveLoginUser(context, info.getResult());
                        AccountManager.getInstance(context).refreshUserInfo();
                        Log.i("PhoneModelImpl", " update success");
                        if (callback != null) callback.loginCompleted(1, null);
                    }
                        break;

                    case 107:
                        if (callback != null) callback.loginCompleted(3, info.getMsg());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // A toast appears only when the error message is exactly "0x01"; every failure
                // is reported to the callback with tag 3, with no message for 0x01.
                if (error == null || error.getMessage() == null || !error.getMessage().equals("0x01")) {
                } else {
                    TipUtils.showToastRes(context, R.string.network_disable);
                }
                if (callback != null) {
                    callback.loginCompleted(3, error == null || "0x01".equals(error.getMessage()) ? null : error.getMessage());
                }
            }

        });
    }

    /**
     * Signs phone and type for the sendcode path; code 0 maps to tag 1 and any other code to tag
     * 3, both with the server message.
     */
    public void sendCode(String phone, String type, final LoginCallback callback) {
        SignedRequest request = new SignedRequest("sendcode") {
            @Override
            protected Map<String, String> buildParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("type", type);
                return ParamSigner.signParams(params);
            }
        };
        DatabaseManager.getInstance(context).requestModel(request, ApiBase.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleBaseInfo((ApiBase) o);
            }

            public void handleBaseInfo(ApiBase info) {
                if (info == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }
                if (callback != null) {
                    if (info.getCode() == 0) {
                        callback.loginCompleted(1, info.getMsg());
                    } else {
                        callback.loginCompleted(3, info.getMsg());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.loginCompleted(3, error.getMessage());
                }
            }
        });
    }

    /**
     * Built and handled exactly like sendCode; only the request path, smscode, differs.
     */
    public void sendSmsCode(String phone, String type, final LoginCallback callback) {
        SignedRequest request = new SignedRequest("smscode") {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("type", type);
                return ParamSigner.signParams(params);
            }
        };
        DatabaseManager.getInstance(context).requestModel(request, ApiBase.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleBaseInfo((ApiBase) o);
            }

            public void handleBaseInfo(ApiBase info) {
                if (info == null) {
                    onFail(new VolleyError("null result"));
                    return;
                }
                if (callback != null) {
                    if (info.getCode() == 0) {
                        callback.loginCompleted(1, info.getMsg());
                    } else {
                        callback.loginCompleted(3, info.getMsg());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.loginCompleted(3, error.getMessage());
                }
            }
        });
    }

    /**
     * Both overrides are empty; phone flows start from phoneLogin and the other public methods
     * instead.
     */
    @Override
    public void logout() {
    }

    @Override
    public void login(Activity activity, LoginCallback callback, AccountManager stateListener) {
    }

}
