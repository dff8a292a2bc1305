/*
 * Shared loader for models whose request is a BaseRequest. load passes the request, the subclass's
 * bean class and the common parameters to DatabaseManager, then maps the parsed ApiBase onto the
 * LoadCallback. Subclasses must set the protected context before load, because load uses it to get
 * the DatabaseManager instance.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils2;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

public abstract class BaseApiModel<T> implements ModelLoader<BaseRequest, T> {

    protected Context context;
    /**
     * The class the response is parsed into. onSuccess casts the result to ApiBase<T>, so this
     * must be an ApiBase subtype whose result is T.
     */
    public abstract Class getBeanClass();

    @Override
    public void load(BaseRequest baseRequest, final LoadCallback<T> callback) {
        DatabaseManager.getInstance(context).requestModelWithParams(baseRequest, getBeanClass(), new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((ApiBase<T>) obj);
            }

            public void handleResult(ApiBase<T> result) {
                if (callback != null) {
                    // A null result reports a generic error. Code 0 delivers getResult. Any other
                    // code reports the server's message.
                    if (result == null) {
                        callback.onError("出现未知错误");
                    } else if (result.getCode() == 0) {
                        callback.onSuccess(result.getResult());
                    } else {
                        callback.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.onError(error.getMessage());
                }
            }
        }, CommonUtils2.getCommonParams());
    }
}
