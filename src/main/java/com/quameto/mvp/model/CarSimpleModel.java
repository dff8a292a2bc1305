/*
 * Loads CarSimpleInfo for a map of request parameters through DatabaseManager.getCarSimpleInfo. It
 * unwraps the ApiCarSimpleInfo response onto the LoadCallback. The callback may be null, in which
 * case the outcome is dropped.
 */
package com.quameto.mvp.model;

import com.quameto.App;
import com.quameto.bean.buycar.ApiCarSimpleInfo;
import com.quameto.bean.buycar.CarSimpleInfo;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class CarSimpleModel implements ModelLoader<HashMap<String,String>,CarSimpleInfo> {
    @Override
    public void load(HashMap<String, String> stringStringHashMap, final LoadCallback<CarSimpleInfo> callback) {
        DatabaseManager.getInstance(App.getInstance()).getCarSimpleInfo(stringStringHashMap, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((ApiCarSimpleInfo) obj);
            }

            // A null result gives a generic error and a non-zero code gives the server message.
            // Only code 0 delivers getResult.
            public void handleResult(ApiCarSimpleInfo result) {
                if (callback != null) {
                    if (result == null) {
                        callback.onError("出现未知错误");
                    } else if (result.getCode() != 0) {
                        callback.onError(result.getMsg());
                    } else {
                        callback.onSuccess(result.getResult());
                    }
                }
            }

            // A network failure reports the VolleyError's message.
            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
    }
}
