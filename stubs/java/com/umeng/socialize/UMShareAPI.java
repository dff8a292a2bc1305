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
 * Stand-in for the Umeng social SDK's sign-in API, and the way back of its shares (ShareAction).
 * No QQ or WeChat service is rebuilt here: authorising and sharing ask the platform's app
 * (com.tencent.mobileqq, com.tencent.mm) with startActivityForResult, and what that app answers
 * comes back through the activity's onActivityResult, which hands it on here. For a sign-in the
 * answer carries string extras (openid, access_token, expires_in, screen_name, gender,
 * profile_image_url); a share is done when the app answers RESULT_OK. Without the app installed
 * the request fails; without an answer it is cancelled. The profile is the answer of the last
 * authorisation, and deleting the authorisation forgets it. Listeners are called on the main
 * thread.
 */
public class UMShareAPI {

    static final String ACTION_AUTHORIZE_REQUEST = "com.umeng.socialize.AUTHORIZE";
    static final int REQUEST_CODE = 0x5A1;
    static final String ACTION_SHARE_REQUEST = "com.umeng.socialize.SHARE";
    static final int SHARE_REQUEST_CODE = 0x5A2;

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, Map<String, String>> answers = new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);
    private SHARE_MEDIA pendingPlatform;
    private UMAuthListener pendingListener;
    private SHARE_MEDIA sharePlatform;
    private UMShareListener shareListener;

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

    static boolean installed(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(appOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (!installed(activity, platform)) {
            post(listener, platform, ACTION_AUTHORIZE, null, new IllegalStateException(appOf(platform) + " is not installed"));
            return;
        }
        pendingPlatform = platform;
        pendingListener = listener;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE_REQUEST).setPackage(appOf(platform))
                .putExtra("platform", platform.name()), REQUEST_CODE);
    }

    /** Hands the share to the platform app; ShareAction calls this. */
    void share(Activity activity, final SHARE_MEDIA platform, final UMShareListener listener, Intent content) {
        if (!installed(activity, platform)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(platform, new IllegalStateException(appOf(platform) + " is not installed"));
                }
            });
            return;
        }
        sharePlatform = platform;
        shareListener = listener;
        activity.startActivityForResult(content.setAction(ACTION_SHARE_REQUEST).setPackage(appOf(platform))
                .putExtra("platform", platform.name()), SHARE_REQUEST_CODE);
    }

    /** The platform app's answer to doOauthVerify or to a share. */
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (requestCode == SHARE_REQUEST_CODE && shareListener != null) {
            final UMShareListener listener = shareListener;
            final SHARE_MEDIA platform = sharePlatform;
            shareListener = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultCode == Activity.RESULT_OK) {
                        listener.onResult(platform);
                    } else {
                        listener.onCancel(platform);
                    }
                }
            });
            return;
        }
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
