/*
 * Requests the home advertisement through DatabaseManager and hands the raw response to the
 * callback. Success goes to finishUpdate whatever its code, and failure goes to onError with the
 * Volley error. A null callback is tolerated and turns both outcomes into no-ops, and the request
 * argument is unused.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiHomeAD;
import com.quameto.common.data.DataLoader;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

/**
 * 主页广告
 */
public class HomeAdLoader implements DataLoader<ApiHomeAD, Void>{

    private Context context;

    public HomeAdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(Void request, final ResultCallback<ApiHomeAD> callback) {
        DatabaseManager.getInstance(context).loadHomeAd(
                new VolleyUtil.ResultCallback<ApiHomeAD>() {
                    @Override
                    public void onSuccess(ApiHomeAD response) {
                        handleResult(response);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        if(callback != null){
                            callback.onError(error);
                        }
                    }

                    // No code or null check is made: the response object goes on untouched.
                    public void handleResult(ApiHomeAD homeAd) {
                        if(callback != null){
                            callback.finishUpdate(homeAd);
                        }
                    }
                }
        );
    }
}
