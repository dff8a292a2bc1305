package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK's sign-in API. No QQ or WeChat sign-in service is rebuilt
 * here: authorising asks the platform's app (com.tencent.mobileqq, com.tencent.mm) with
 * startActivityForResult, and what that app answers (string extras such as openid, access_token,
 * expires_in, screen_name, gender, profile_image_url) comes back through the activity's
 * onActivityResult, which hands it on here. Without the app installed the authorisation fails;
 * without an answer it is cancelled. The profile is the answer of the last authorisation, and
 * deleting the authorisation forgets it. Listeners are called on the main thread.
 */
public class UMShareAPI {

    static final String ACTION_AUTHORIZE_REQUEST = "com.umeng.socialize.AUTHORIZE";
    static final int REQUEST_CODE = 0x5A1;

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, Map<String, String>> answers = new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);
    private SHARE_MEDIA pendingPlatform;
    private UMAuthListener pendingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    static String appOf(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(appOf(platform), 0);
        } catch (PackageManager.NameNotFoundException e) {
            post(listener, platform, ACTION_AUTHORIZE, null, new IllegalStateException(appOf(platform) + " is not installed"));
            return;
        }
        pendingPlatform = platform;
        pendingListener = listener;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE_REQUEST).setPackage(appOf(platform))
                .putExtra("platform", platform.name()), REQUEST_CODE);
    }

    /** The platform app's answer to doOauthVerify. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return;
        }
        UMAuthListener listener = pendingListener;
        SHARE_MEDIA platform = pendingPlatform;
        pendingListener = null;
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || extras == null || extras.getString("access_token") == null) {
            post(listener, platform, ACTION_AUTHORIZE, null, null);
            return;
        }
        Map<String, String> answer = new HashMap<String, String>();
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof String) {
                answer.put(key, extras.getString(key));
            }
        }
        answers.put(platform, answer);
        post(listener, platform, ACTION_AUTHORIZE, new HashMap<String, String>(answer), null);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> answer = answers.get(platform);
        post(listener, platform, ACTION_GET_PROFILE, answer == null ? null : new HashMap<String, String>(answer), null);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answers.remove(platform);
        post(listener, platform, ACTION_DELETE, new HashMap<String, String>(), null);
    }

    /** onComplete with the map, onError with the failure, else onCancel. */
    private void post(final UMAuthListener listener, final SHARE_MEDIA platform, final int action,
                      final Map<String, String> result, final Throwable failure) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onComplete(platform, action, result);
                } else if (failure != null) {
                    listener.onError(platform, action, failure);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
