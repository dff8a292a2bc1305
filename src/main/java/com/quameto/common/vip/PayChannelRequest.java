/*
 * Requests pay order and channel info for a VIP purchase from the pay service. It uses the
 * caller's map as the GET parameters and delivers the VIPGetPayChannelInfo result or an error.
 */
package com.quameto.common.vip;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.vip.ApiVIPGetPayChannelInfo;
import com.quameto.bean.vip.VIPGetPayChannelInfo;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.VipPayChannelLoader;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;

public class PayChannelRequest implements VipPayChannelLoader {

    private Context context;

    public PayChannelRequest(Context context) {
        this.context = context;
    }

    @Override
    public void load(final HashMap<String, String> parasmeters, final DataLoader.ResultCallback<VIPGetPayChannelInfo> callback) {
        VolleyUtil.getInstance(context).getJson(CommonUtils2.getPayUrl("pay/payOrder", context),
                ApiVIPGetPayChannelInfo.class, parasmeters, new VolleyUtil.ResultCallback<ApiVIPGetPayChannelInfo>() {

                    @Override
                    public void onSuccess(ApiVIPGetPayChannelInfo response) {
                        this.handleResponse(response);
                    }

                    public void handleResponse(ApiVIPGetPayChannelInfo response) {
                        // A response code of 0 yields the result bean. Otherwise the code goes to
                        // onError as text, so 2 becomes "2".
                        if (response.getCode() == 0) {
                            VIPGetPayChannelInfo bean = response.getResult();
                            callback.finishUpdate(bean);
                        } else {
                            callback.onError("" + response.getCode());
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        callback.onError(error);
                    }
                });
    }
}
