/*
 * Requests one car model result by passing the given request, getModelClass and getHeaders to
 * DatabaseManager.requestModelWithParams. The Volley result is cast to CarModelContent. Code 0
 * passes the whole response to finishUpdate with no emptiness check and no file cache; any other
 * code passes its message to onError.
 */
package com.quameto.common.request;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.CarModelContent;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

public class CarModelLoader extends SimpleNetworkModel<CarModelContent, BaseRequest> {

    private Context context3;

    public CarModelLoader(Context context) {
        super(context);
        this.context3 = context;
    }

    @Override
    public void load( final BaseRequest request, final DataLoader.ResultCallback<CarModelContent> callback) {
        VolleyUtil.ResultCallback callback2 = new VolleyUtil.ResultCallback() {
        @Override
        public void onSuccess(Object result) {
         // The cast relies on requestModelWithParams having parsed the body into getModelClass,
         // which is CarModelContent.
         handleResponse((CarModelContent) result);
        }



        public void handleResponse(CarModelContent response) {
            if (callback != null) {
                if (response == null) {
                    callback.onError("出现未知错误");
                } else if (response.getCode() == 0) {
                    callback.finishUpdate(response);
                } else {
                    callback.onError(response.getMsg());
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
        
        DatabaseManager.getInstance(context3).requestModelWithParams(request, getModelClass(), callback2,getHeaders());
    }

    @Override
    protected Class getModelClass() {
        return CarModelContent.class;
    }
}
