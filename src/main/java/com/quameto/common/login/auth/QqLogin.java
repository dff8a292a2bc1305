/*
 * Signs in with QQ through the Umeng social SDK. login stores the listener and a UMShareAPI for
 * the activity, then starts an OAuth verify. When verify completes, a platform-info request is
 * started and the returned token, openid and expiry are saved to UserPrefs. The platform-info
 * reply fills sex, name and avatar through the base setters and calls loginWithUserInfo("qq"),
 * which sends the saved openid and token to the server. logout uses the shareApi from the last
 * login, so it does nothing until login has run.
 */
package com.quameto.common.login.auth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quameto.App;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

public class QqLogin extends BaseLoginManager {
    /**
     * Set by login and read by authorize and logout; null before the first login.
     */
    private UMShareAPI shareApi;
    private AccountManager statusListener;

    public QqLogin(Context context) {
        super(context);
    }

    @Override
    public void login(Activity activity, LoginCallback callback, AccountManager listener) {
        statusListener = listener;
        shareApi = UMShareAPI.get(activity);
        authorize(activity, callback);
    }


    private void authorize(final Activity activity, final LoginCallback callback) {
        // With no share API or activity the method returns and the callback is never invoked.
        if(shareApi == null || activity == null) {
            return;
        }

        shareApi.doOauthVerify(activity, SHARE_MEDIA.QQ, new UMAuthListener() {

            @Override
            public void onCancel(SHARE_MEDIA arg0, int arg1) {
                Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
                Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT).show();
                // The platform-info request is started before the token is saved further down; the
                // saved openid and token are read later, when loginWithUserInfo builds the server
                // request.
                shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onCancel(SHARE_MEDIA arg0, int arg1) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
                        if (arg2 != null) {
                            StringBuilder sb = new StringBuilder();
                            Set<String> set = arg2.keySet();
                            for (String key : set) {
                                sb.append(key + "=" + arg2.get(key) + "\r\n");
                                // A gender value equal to the literal in the code stores sex 1;
                                // any other gender value stores 0.
                                if (key.equals("gender")) {
                                    if (arg2.get(key).equals("女")) {
                                        setSex(1);
                                    } else {
                                        setSex(0);
                                    }
                                } else if (key.equals("screen_name")) {
                                    setUserName(arg2.get(key));
                                } else if (key.equals("profile_image_url")) {
                                    setFaceUrl(arg2.get(key));
                                }
                            }
                            // Called after every key has been processed, so the setters have
                            // already written sex, name and avatar to UserPrefs.
                            loginWithUserInfo("qq", callback);
                            Log.d("TestData", sb.toString());
                        } else {
                            if (callback != null)
                                callback.loginCompleted(3, "");
                            Log.d("TestData", "发生错误");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
                        if (callback != null)
                            callback.loginCompleted(3, "");
                        Log.d("TestData", "发生错误");
                    }
                });
                String token = arg2.get("access_token");
                String openId = arg2.get("openid");
                // Long.valueOf throws NumberFormatException when expires_in is missing or not
                // numeric; nothing before it checks the value.
                long expires_in = Long.valueOf(arg2.get("expires_in"));
                Log.d("TestData", "bundle：" + arg2.keySet());
                UserPrefs.saveAccessToken(context, openId, token, expires_in);
            }

            @Override
            public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
                // A verify error only shows a toast; the callback is not told.
                Toast.makeText(context, "授权错误" + arg2.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void logout() {
        // logout takes no activity, so the current one is fetched from App; with none available
        // the method returns without revoking.
        Activity activity = App.getInstance().getCurrentActivity();
        if (shareApi == null || activity == null) {
            return;
        }

        shareApi.deleteOauth(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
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
}
