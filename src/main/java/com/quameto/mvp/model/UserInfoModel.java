/*
 * Loads ApiUserInfo for a user id through DatabaseManager.getUserInfo. The response reaches the
 * LoadCallback without checking its code.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.model.bean.ApiUserInfo;
import com.quameto.volley.VolleyUtil;

public class UserInfoModel implements ModelLoader<String, ApiUserInfo> {

    private Context context;

    public UserInfoModel(Context context) {
        this.context = context;
    }

    @Override
    public void load(String userId, final LoadCallback<ApiUserInfo> callback) {
        DatabaseManager.getInstance(context).getUserInfo(userId, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((ApiUserInfo) obj);
            }

            // The result goes to onSuccess as it is, including a null result or a non-zero code.
            public void handleResult(ApiUserInfo result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(VolleyError error) {
                // A network failure reports the VolleyError's message.
                callback.onError(error.getMessage());
            }
        });
    }
}
