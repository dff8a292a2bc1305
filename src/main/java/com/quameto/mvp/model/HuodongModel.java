/*
 * Loads a GetHuodongList: DatabaseManager sends the request and parses it as ApiHuodong, and the
 * anonymous callback converts the outcome for the LoadCallback.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.GetHuodongList;
import com.quameto.bean.api.ApiHuodong;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil.ResultCallback;

public class HuodongModel implements ModelLoader<BaseRequest, GetHuodongList>{
    private Context context = null;

    public HuodongModel(Context context){
        this.context = context;
    }

    @Override
    public void load(BaseRequest request, final LoadCallback<GetHuodongList> callback) {
        DatabaseManager.getInstance(context).requestModel(request, ApiHuodong.class, new ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                ApiHuodong result =  (ApiHuodong) response;
                handleResult(result);
            }

            // Code 0 passes the inner result on. A null response or any other code yields one
            // generic error string in place of the server message. A null callback silences both
            // outcomes.
            public void handleResult(ApiHuodong huodong){
                if (callback != null) {
                    if (huodong == null) {
                        callback.onError("出现未知错误");
                    } else if (huodong.getCode() == 0) {
                        callback.onSuccess(huodong.getResult());
                    } else {
                        callback.onError("出现未知错误");
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Volley failures forward the error's message, but only when a callback was given.
                if (callback != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
    }
}
