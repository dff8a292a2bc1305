/*
 * Base loader for API calls. A subclass names the response class through getApiClass. load sends
 * the request with the default parameters through DatabaseManager, then maps the parsed ApiBase
 * onto the LoadCallback. Code 0 means success; other codes become an error message taken from the
 * result or from getMsg.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.request.ApiRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil.ResultCallback;

import java.util.Map;

public abstract class NetworkRequestModel<P extends ApiRequest,T> implements ModelLoader<P,T>{
    private final Context context;
    private final String tag = "SimpleNetWorkModel";

    public NetworkRequestModel(Context context){
        this.context = context;
    }

    protected abstract Class getApiClass();

    @Override
    public void load(P request, final LoadCallback<T> callback) {
        DatabaseManager.getInstance(context).requestModelWithParams(request, getApiClass(),
                new ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                ApiBase<T> result =  (ApiBase<T>) response;
                handleResult(result);
            }

            // For non-zero codes the message is chosen in this order. First, a Map result's
            // "result" entry, falling back to getMsg when isNullOrNullString accepts the
            // concatenated text. Next, a String result itself. Otherwise, getMsg. Example: code 1
            // with result "bad token" reports "bad token".
            public void handleResult(ApiBase<T> base){

                if (callback != null) {
                    if (base == null) {
                        callback.onError("出现未知错误");
                    } else if (base.getCode() == 0) {
                        callback.onSuccess(base.getResult());
                    } else if (base.getResult() instanceof Map) {
                        String result = "" + ((Map)base.getResult()).get("result");
                        callback.onError(CommonUtils.isNullOrNullString(result) ? base.getMsg() : result);

                    }else if(base.getResult() instanceof String){
                        callback.onError((String)base.getResult());
                    } else {
                        callback.onError(base.getMsg());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null && error != null) {
                    callback.onError(error.getMessage());
                }
            }
        }, getDefaultParams());
    }

    /**
     * Overridable extra parameters sent with every request; they default to
     * CommonUtils2.getCommonParams.
     */
    protected Map<String, String> getDefaultParams() {
        return CommonUtils2.getCommonParams();
    }


}
