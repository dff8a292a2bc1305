/*
 * Loads CarNewsBean for a Long key through DatabaseManager.getCarNews. It converts the ApiCarNews
 * response into calls on the DataLoader ResultCallback. Success is reported through finishUpdate
 * rather than onSuccess.
 */
package com.quameto.mvp.model;

import com.quameto.App;
import com.quameto.common.data.DataLoader;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.model.bean.ApiCarNews;
import com.quameto.mvp.model.bean.CarNewsBean;
import com.quameto.volley.VolleyUtil;
import com.android.volley.VolleyError;

public class CarNewsModel implements DataLoader<CarNewsBean, Long> {

    @Override
    public void load(Long aLong, final ResultCallback<CarNewsBean> callback) {
        DatabaseManager.getInstance(App.getInstance()).getCarNews(aLong, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((ApiCarNews) obj);
            }

            // A null result or a non-zero code becomes onError; only code 0 reaches finishUpdate
            // with getResult.
            public void handleResult(ApiCarNews result) {
                if (callback != null) {
                    if (result == null) {
                        callback.onError("出现未知错误");
                    } else if (result.getCode() != 0) {
                        callback.onError(result.getMsg());
                    } else {
                        callback.finishUpdate(result.getResult());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Passes the VolleyError object itself to onError, not its message.
                callback.onError(error);
            }
        });
    }
}
