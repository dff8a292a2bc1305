/*
 * Base for loaders that make one network request and unwrap an ApiBase envelope. Subclasses supply
 * only the response class. load hands the request, that class, a callback adapter and the header
 * map to DatabaseManager, then turns code 0 into finishUpdate with the payload and any other
 * outcome into onError.
 */
package com.quameto.common.data;

import android.content.Context;

import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.request.ApiRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

import java.util.Map;

public abstract class SimpleNetworkModel<T, P extends ApiRequest> implements DataLoader<T, P> {
    private final String tag;
    private final Context context;

    public SimpleNetworkModel(Context context) {
        this.tag = "SimpleNetWorkModel";
        this.context = context;
    }

    /**
     * Passed to requestModelWithParams as the response type; the adapter below receives the parsed
     * reply as ApiBase<T>.
     */
    protected abstract Class getModelClass();

    protected Map<String, String> getHeaders() {
        return CommonUtils2.getCommonParams();
    }

    @Override
    public void load(P request, final ResultCallback<T> callback) {
        DatabaseManager.getInstance(this.context).requestModelWithParams(request, getModelClass(), new VolleyUtil.ResultCallback<ApiBase<T>>() {
            @Override
            public void onSuccess(ApiBase<T> result) {
                String msg;
                // A null callback makes the request fire-and-forget, so both success and server
                // errors are dropped.
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.onError("出现未知错误");
                } else if (result.getCode() == 0) {
                    callback.finishUpdate(result.getResult());
                } else {
                    // Error text comes from a Map payload's "result" entry, falling back to msg
                    // when CommonUtils.isNullOrNullString rejects it; "" + null yields "null", so
                    // a missing entry reaches that check as the string "null".
                    if (result.getResult() instanceof Map) {
                        msg = "" + ((Map) result.getResult()).get("result");
                        callback.onError(CommonUtils.isNullOrNullString(msg) ? result.getMsg() : msg);
                    } else if (result.getResult() instanceof String) {
                        callback.onError((String) result.getResult());
                    } else {
                        callback.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFail(com.android.volley.VolleyError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }, getHeaders());
    }
}
