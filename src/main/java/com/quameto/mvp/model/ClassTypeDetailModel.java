/*
 * Loads ApiClassTypeDetail.ClassTypeDetail for a BaseRequest through
 * DatabaseManager.requestModelWithParams. The response is parsed as ApiClassTypeDetail and its
 * result is handed to the LoadCallback. Request parameters come from getParams, so a subclass can
 * change them without touching load.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.common.CommonUtils2;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.model.bean.ApiClassTypeDetail;
import com.quameto.volley.VolleyUtil;

import java.util.Map;

public class ClassTypeDetailModel implements ModelLoader<BaseRequest, ApiClassTypeDetail.ClassTypeDetail> {


    /**
     * Set only by the constructor and used in load to get the DatabaseManager instance.
     */
    private Context context;

    @Override
    public void load(BaseRequest baseRequest, final LoadCallback<ApiClassTypeDetail.ClassTypeDetail> callback) {
        DatabaseManager.getInstance(context).requestModelWithParams(baseRequest, ApiClassTypeDetail.class, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((ApiClassTypeDetail) obj);
            }

            // A non-null result with a non-zero code is reported through onError.
            public void handleResult(ApiClassTypeDetail result) {
                if (callback != null) {
                    if (result == null) {
                        callback.onError("出现未知错误");
                    } else if (result.getCode() == 0) {
                        callback.onSuccess(result.getResult());
                    } else {
                        // The server's own message is not forwarded; the same generic text as for
                        // a null result is used.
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
        }, getParams());
    }

    public ClassTypeDetailModel(Context context) {
        this.context = context;
    }

    /**
     * Overridable hook; by default it returns the common parameters from CommonUtils2.
     */
    protected Map<String, String> getParams() {
        return CommonUtils2.getCommonParams();
    }

}
