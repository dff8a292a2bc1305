/*
 * Loads CarTypeDetail for a parameter map through DatabaseManager.getCarTypeDetail and unwraps
 * ApiCarTypeDetail onto the LoadCallback. Unlike the sibling loaders, it treats a successful code
 * whose result CommonUtils.isEmptyObject considers empty as an error too.
 */
package com.quameto.mvp.model;

import com.quameto.App;
import com.quameto.bean.buycar.ApiCarTypeDetail;
import com.quameto.bean.buycar.CarTypeDetail;
import com.quameto.common.CommonUtils;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class CarTypeDetailModel implements ModelLoader<HashMap<String,String>,CarTypeDetail> {

    @Override
    public void load(HashMap<String,String> hashMap, final LoadCallback<CarTypeDetail> callback) {
        DatabaseManager.getInstance(App.getInstance()).getCarTypeDetail(hashMap, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((ApiCarTypeDetail) obj);
            }

            // The checks run in order: a null result, then a non-zero code with the server
            // message, then an empty result with a fixed message. Only a non-empty result under
            // code 0 reaches onSuccess.
            public void handleResult(ApiCarTypeDetail result) {
                if (callback != null) {
                    if (result == null) {
                        callback.onError("出现未知错误");
                    } else if (result.getCode() != 0) {
                        callback.onError(result.getMsg());
                    } else if (CommonUtils.isEmptyObject(result.getResult())) {
                        callback.onError("与server通信成功，返回数据为null");
                    } else {
                        callback.onSuccess(result.getResult());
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
