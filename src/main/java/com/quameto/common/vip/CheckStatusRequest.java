/*
 * Asks the API whether a user holds VIP status. It sends the user id and IMEI as GET parameters
 * and reports the parsed VIPCheckStatus, or an error, to the callback.
 */
package com.quameto.common.vip;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.vip.ApiVIPCheckStatus;
import com.quameto.bean.vip.VIPCheckStatus;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.VipStatusLoader;
import com.quameto.common.data.request.vip.VipCheckRequest;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;

public class CheckStatusRequest implements VipStatusLoader {
    private Context context;

    public CheckStatusRequest(Context context) {
        this.context = context;
    }

    @Override
    public void load(VipCheckRequest query, final DataLoader.ResultCallback<VIPCheckStatus> callback) {
        // A fresh map is built on each call from the query. The query must be non-null, because
        // its getters are called directly.
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userid", query.getUserId());
        parameters.put("imei", query.getImei());
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("vip/check", context),
                ApiVIPCheckStatus.class, parameters, new VolleyUtil.ResultCallback<ApiVIPCheckStatus>() {

                    @Override
                    public void onSuccess(ApiVIPCheckStatus response) {
                        this.handleResponse(response);
                    }

                    public void handleResponse(ApiVIPCheckStatus response) {
                        // Checks for a null response first, so one goes to onError instead of
                        // throwing. A non-zero code such as 7 is passed on as "7".
                        if (response != null && response.getCode() == 0) {
                            VIPCheckStatus bean = response.getResult();
                            callback.finishUpdate(bean);
                        } else {
                            callback.onError(response == null ? "" : "" + response.getCode());
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // Failures that VolleyUtil reports arrive as a VolleyError and are passed
                        // on unchanged.
                        callback.onError(error);
                    }
                });
    }
}
