/*
 * Fetches the app version record through the shared DatabaseManager and relays the outcome to one
 * caller-supplied callback. A successful response goes to finishUpdate unchanged, and a Volley
 * failure goes to onError. The request argument is not used, and a null callback is allowed, in
 * which case the result is simply dropped.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiAppVersion;
import com.quameto.common.data.DataLoader;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

/**
 * 应用程序版本获取
 */
public class AppVersionLoader implements DataLoader<ApiAppVersion, Void> {

    public AppVersionLoader(Context context) {
        this.context = context;
    }

    private Context context;

    @Override
    public void load(Void request, final ResultCallback<ApiAppVersion> callback) {
        DatabaseManager.getInstance(context).loadAppVersion(
                new VolleyUtil.ResultCallback<ApiAppVersion>() {
                    @Override
                    public void onSuccess(ApiAppVersion response) {
                        handleResult(response);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    // No code check is made here: any response, including one with a non-zero
                    // code, is passed through as it is.
                    public void handleResult(ApiAppVersion result) {
                        if (callback != null) {
                            callback.finishUpdate(result);
                        }
                    }
                }
        );
    }
}
