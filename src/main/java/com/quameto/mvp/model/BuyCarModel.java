/*
 * Loads a ResultBuyCar for a request. DatabaseManager performs the request and parses the reply
 * into ApiResultBuyCar, and the anonymous callback turns that outcome into the LoadCallback's
 * success or error.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.ResultBuyCar;
import com.quameto.bean.api.ApiResultBuyCar;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil.ResultCallback;

public class BuyCarModel implements ModelLoader<BaseRequest, ResultBuyCar> {
    private Context context = null;

    public BuyCarModel(Context context) {
        this.context = context;
    }

    @Override
    public void load(BaseRequest request, final LoadCallback<ResultBuyCar> callback) {
        // onSuccess casts the parsed response to ApiResultBuyCar, so the class passed here has to
        // match that cast.
        DatabaseManager.getInstance(context).requestModel(request, ApiResultBuyCar.class, new ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                ApiResultBuyCar result = (ApiResultBuyCar) response;
                handleResult(result);
            }

            // Code 0 delivers the inner result. A null response and any other code both yield the
            // same generic error text, so the server's own message is not passed on. When callback
            // is null, the outcome is ignored.
            public void handleResult(ApiResultBuyCar car) {
                if (callback != null) {
                    if (car == null) {
                        callback.onError("出现未知错误");
                    } else if (car.getCode() == 0) {
                        callback.onSuccess(car.getResult());
                    } else {
                        callback.onError("出现未知错误");
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
    }
}
