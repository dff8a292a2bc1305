/*
 * Signs in with WEIXIN through the Umeng social SDK, following the same steps as the QQ flow.
 * authorize first checks that the client package is installed, then runs OAuth verify. On
 * completion it requests platform info and saves the token, openid and expiry when the expiry is
 * numeric. The platform-info reply stores sex, nickname and avatar through the base setters, then
 * calls loginWithUserInfo("weixin"); the base class records that login under type "wx". logout
 * revokes the authorization for the current activity only when the client is installed.
 */
package com.quameto.common.login.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.App;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

public class WeixinLogin extends BaseLoginManager {

    private AccountManager statusListener;

    public WeixinLogin(Context context) {
        super(context);
    }

    @Override
    public void login(Activity activity, LoginCallback callback, AccountManager stateListener) {
        statusListener = stateListener;
        authorize(activity, callback);
    }

    @Override
    public void logout() {
        Activity activity = App.getInstance().getCurrentActivity();
        // The activity null check comes first, so isPackageInstalled is never called with null
        // here.
        boolean isInstallWx = activity != null && CommonUtils2.isPackageInstalled(activity, "com.tencent.mm");
        if (!isInstallWx || UMShareAPI.get(activity) == null || activity == null) {
            return;
        }

        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    private void authorize(final Activity activity, final LoginCallback callback) {
        // Unlike logout, a null activity is not screened here. When the client is missing, a toast
        // from R.string.weixin_uninstall is shown and the callback is not called.
        boolean isInstallWx = CommonUtils2.isPackageInstalled(activity, "com.tencent.mm");
        if (!isInstallWx) {
            TipUtils.showToastRes(activity, R.string.weixin_uninstall);
            return;
        }
        UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onCancel(SHARE_MEDIA arg0, int arg1) {
                Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
                Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT).show();
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onCancel(SHARE_MEDIA arg0, int arg1) {
                        // Cancel and error in the platform-info step only toast; unlike the QQ
                        // flow, no tag 3 reaches the callback.
                        Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
                        if (arg2 != null) {
                            StringBuilder sb = new StringBuilder();
                            Set<String> set = arg2.keySet();
                            for (String key : set) {
                                sb.append(key + "=" + arg2.get(key) + "\r\n");
                                if (key.equals("sex")) {
                                    // Integer.valueOf parses sex directly, so a missing or
                                    // non-numeric value throws NumberFormatException.
                                    setSex(Integer.valueOf(arg2.get(key)));
                                } else if (key.equals("nickname")) {
                                    setUserName(arg2.get(key));
                                } else if (key.equals("headimgurl")) {
                                    setFaceUrl(arg2.get(key));
                                }
                            }
                            // Passes "weixin", which BaseLoginManager stores as login type "wx"
                            // because only "qq" is kept as given.
                            loginWithUserInfo("weixin", callback);
                            Log.d("TestData", sb.toString());
                        } else {
                            if (callback != null)
                                callback.loginCompleted(3, "");
                            Log.d("TestData", "发生错误");
                        }

                    }

                    @Override
                    public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
                        Toast.makeText(context, arg2.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                String token = arg2.get("access_token");
                String openId = arg2.get("openid");
                String strExpire = arg2.get("expires_in");
                // The expiry is parsed only when it is non-empty and all digits. For example,
                // "7200" saves the openid, the token and 7200, while an empty or non-numeric value
                // means nothing is saved by this callback.
                if (!TextUtils.isEmpty(strExpire) && TextUtils.isDigitsOnly(strExpire)) {
                    long expires_in = Long.valueOf(arg2.get("expires_in"));
                    UserPrefs.saveAccessToken(context, openId, token, expires_in);
                }
            }

            @Override
            public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
                // A verify error only shows the exception message as a toast; the callback is not
                // called.
                Toast.makeText(context, arg2.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

}
