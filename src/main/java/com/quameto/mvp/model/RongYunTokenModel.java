/*
 * Supplies a messaging token. A non-empty cached token from UserPrefs is returned directly unless
 * refresh is true. Otherwise DatabaseManager fetches a new token, which is stored in UserPrefs
 * before it is delivered.
 */
package com.quameto.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.model.bean.ApiRongYunToken;
import com.quameto.volley.VolleyUtil.ResultCallback;

public class RongYunTokenModel implements ModelLoader<Boolean, String>{
    private Context context;
    public RongYunTokenModel(Context context) {
        this.context = context;
    }

    @Override
    public void load(final Boolean refresh, final LoadCallback<String> callback) {
        final String cacheToken = UserPrefs.getRongyunToken();
        // Because of the short-circuit, the Boolean refresh is unboxed and tested only when the
        // cached token is non-empty.
        if(TextUtils.isEmpty(cacheToken) || refresh){
            DatabaseManager.getInstance(context).getRongYunToken(refresh, new ResultCallback() {

                @Override
                public void onSuccess(Object response) {
                    ApiRongYunToken token = (ApiRongYunToken) response;
                    handleResult(token);
                }

                public void handleResult(final ApiRongYunToken token){
                    // Success requires code 0 and a non-null result. The token is cached before
                    // the callback runs, so the next load without refresh can reuse it. Otherwise
                    // the error text carries the numeric code, for example "Error code 3".
                    if (token.getCode() == 0 && token.getResult() != null) {
                        UserPrefs.setRongyunToken(token.getResult().getToken());
                        callback.onSuccess(token.getResult().getToken());
                    } else {
                        callback.onError("Error code " + token.getCode());
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    callback.onError(error.getMessage());
                }
            });
        }else{
            callback.onSuccess(cacheToken);
        }
    }
}
