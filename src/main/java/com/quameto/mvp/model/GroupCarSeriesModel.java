/*
 * Loads ApiGroupCarSeries for a parameter map through DatabaseManager.getGroupCarSeries. A
 * successful response reaches the LoadCallback whole rather than unwrapped. The context passed to
 * the constructor is used to get the DatabaseManager instance.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.buycar.ApiGroupCarSeries;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;

public class GroupCarSeriesModel implements ModelLoader<HashMap<String, String>, ApiGroupCarSeries> {

    private Context context;

    public GroupCarSeriesModel(Context context) {
        this.context = context;
    }

    @Override
    public void load(HashMap<String, String> params, final LoadCallback<ApiGroupCarSeries> callback) {
        DatabaseManager.getInstance(context).getGroupCarSeries(params, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((ApiGroupCarSeries) obj);
            }

            // A null result gives a generic error and a non-zero code gives the server message.
            public void handleResult(ApiGroupCarSeries result) {
                if (callback != null) {
                    if (result == null) {
                        callback.onError("出现未知错误");
                    } else if (result.getCode() != 0) {
                        callback.onError(result.getMsg());
                    } else {
                        // The whole response object is delivered, not getResult, matching the
                        // loader's declared result type.
                        callback.onSuccess(result);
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
