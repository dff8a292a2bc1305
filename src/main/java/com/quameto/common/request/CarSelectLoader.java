/*
 * Loads car quick-find data through DatabaseManager.loadCarSelect, always using App.getInstance
 * rather than the context given to the constructor, and ignores the request argument. A non-null
 * response with code 0 and a non-null result is written to a local file and its result is passed
 * to finishUpdate; every other case reports onError.
 */
package com.quameto.common.request;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.buycar.ApiCarSelect;
import com.quameto.common.FileUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

public class CarSelectLoader extends SimpleNetworkModel<ApiCarSelect, BaseRequest> {
    public CarSelectLoader(Context context) {
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiCarSelect.class;
    }

    @Override
    public void load( final BaseRequest request, final DataLoader.ResultCallback callback) {
        VolleyUtil.ResultCallback callback3 = new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((ApiCarSelect) result);
            }



            public void handleResponse(ApiCarSelect response) {
                if (callback != null) {
                    if (response == null) {
                        callback.onError("出现未知错误");
                    } else if (response.getCode() != 0) {
                        callback.onError(response.getMsg());
                    } else if (response.getResult() == null) {
                        callback.onError("与server通信成功，返回数据为null");
                    } else {
                        FileUtils.writeObject(App.getInstance(), "car_quick_find.json", response);
                        callback.finishUpdate(response.getResult());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.onError(error);
                }

            }
        };
        DatabaseManager.getInstance(App.getInstance()).loadCarSelect(callback3);
    }
}
