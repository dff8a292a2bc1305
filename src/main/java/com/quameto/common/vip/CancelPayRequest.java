/*
 * Asks the pay service to cancel a VIP payment for the given ids with a JSON GET, then reports
 * success or an error to the caller's callback.
 */
package com.quameto.common.vip;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.vip.ApiVIPCancelPay;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.TextLoader;
import com.quameto.volley.VolleyUtil;

import java.util.Collections;

public class CancelPayRequest implements TextLoader {
    private Context context;

    public CancelPayRequest(Context context) {
        this.context = context;
    }

    @Override
    public void load(final String userIds, final DataLoader.ResultCallback<Void> callback) {
        // The ids go into the path, not the parameters, so the parameter map is empty. For ids
        // "12" the path pay/cancelpay/12 is passed to getPayUrl.
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getPayUrl("pay/cancelpay/" + userIds, context),
                ApiVIPCancelPay.class, Collections.<String,String>emptyMap(), new VolleyUtil.ResultCallback<ApiVIPCancelPay>() {
                    @Override
                    public void onSuccess(ApiVIPCancelPay response) {
                        this.handleResponse(response);
                    }

                    public void handleResponse(ApiVIPCancelPay response) {
                        // Code 0 means success and hands the result on. Any other code is reported
                        // as text, so code 5 reaches onError as "5".
                        if (response.getCode() == 0) {
                            callback.finishUpdate(response.getResult());
                        } else {
                            callback.onError("" + response.getCode());
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // Transport failures pass on the VolleyError itself rather than a code
                        // string.
                        callback.onError(error);
                    }
                });
    }
}
