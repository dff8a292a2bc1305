/*
 * Loads grouped car brands through DatabaseManager.loadCarBrandList and adapts its Volley callback
 * to the DataLoader callback. The request argument is not used. A response is passed on only when
 * it is non-null, has code 0 and has a non-empty result; before the list is handed to the caller,
 * the whole response is written to a local file.
 */
package com.quameto.common.request;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.CarBrandList;
import com.quameto.bean.buycar.ApiCarBrandList;
import com.quameto.bean.buycar.GroupCarBrand;
import com.quameto.common.CommonUtils;
import com.quameto.common.FileUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

import java.util.List;

public class CarBrandListLoader extends SimpleNetworkModel<List<GroupCarBrand>, BaseRequest> {
    private Context context2;

    public CarBrandListLoader(Context context){
        super(context);
        this.context2 = context;
    }

    @Override
    public void load( final BaseRequest request, final DataLoader.ResultCallback<List<GroupCarBrand>> callback) {
            // Every outcome is dropped silently when the caller passed a null callback.
            VolleyUtil.ResultCallback callback1 = new VolleyUtil.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((ApiCarBrandList) result);
                }


                public void handleResponse(ApiCarBrandList response) {
                    if (callback != null) {
                        if (response == null) {
                            callback.onError("出现未知错误");
                        } else if (response.getCode() != 0) {
                            callback.onError(response.getMsg());
                        } else if (CommonUtils.isEmptyObject(response.getResult())) {
                            callback.onError("与server通信成功，返回数据为null");
                        } else {
                            // The file is written before finishUpdate, so a caller reading it from
                            // inside the callback sees the new data.
                            FileUtils.writeObject(context2, "sort_car_brand_list.json", response);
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
        DatabaseManager.getInstance(context2).loadCarBrandList(callback1);
    }

    /**
     * Returns CarBrandList, while responses here are cast to ApiCarBrandList.
     */
    @Override
    protected Class getModelClass() {
        return CarBrandList.class;
    }
}
