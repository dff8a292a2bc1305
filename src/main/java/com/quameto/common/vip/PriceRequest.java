/*
 * Fetches VIP prices from the vip/price API path with the caller's parameters and passes the
 * VIPGetPrice result, or the failure, to the callback.
 */
package com.quameto.common.vip;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.vip.ApiVIPGetPrice;
import com.quameto.bean.vip.VIPGetPrice;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.VipPriceLoader;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;

public class PriceRequest implements VipPriceLoader {

    private Context context;

    public PriceRequest(Context context) {
        this.context = context;
    }

    @Override
    public void load(final HashMap<String, String> paras, final DataLoader.ResultCallback<VIPGetPrice> callback) {
        final HashMap<String, String> parameters = new HashMap<>();
        // The request uses the caller's paras map directly, so whatever keys the caller put in it
        // become the query parameters.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getApiBaseUrl("vip/price", context),
                ApiVIPGetPrice.class, paras, new VolleyUtil.ResultCallback<ApiVIPGetPrice>() {

                    @Override
                    public void onSuccess(ApiVIPGetPrice response) {
                        this.handleResponse(response);
                    }

                    public void handleResponse(ApiVIPGetPrice response) {
                        // Only code 0 counts as success. Any other code is sent to onError as
                        // text, so 4 becomes "4".
                        if (response.getCode() == 0) {
                            VIPGetPrice bean = response.getResult();
                            callback.finishUpdate(bean);
                        } else {
                            callback.onError("" + response.getCode());
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // Request failures reach the caller as the VolleyError, kept apart from
                        // the string used for server error codes.
                        callback.onError(error);
                    }
                });
    }
}
