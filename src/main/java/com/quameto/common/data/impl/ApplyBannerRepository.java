/*
 * Requests the apply-page banner data for the user's stored city and province and passes the
 * response's result to the callback. Each load builds its parameters from UserPrefs and calls
 * DatabaseManager.requestApplyBanner. A non-null response goes to finishUpdate, a null one to
 * onError("no data"), and a Volley failure to onError with the error.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiBannerData;
import com.quameto.common.data.DataLoader;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class ApplyBannerRepository implements DataLoader<ApiBannerData.ApplyBannerData, Object> {
    private Context context;

    public ApplyBannerRepository(Context context) {
        this.context = context;
    }

    @Override
    public void load(Object object, final ResultCallback<ApiBannerData.ApplyBannerData> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("cityid", UserPrefs.getCityId(context));
        parameters.put("provinceid", UserPrefs.getProId(context));
        DatabaseManager.getInstance(context).requestApplyBanner(parameters,
                new VolleyUtil.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleBanner((ApiBannerData) response);
                    }

                    public void handleBanner(ApiBannerData response) {
                        // The response code is not checked. Any non-null response has its result
                        // passed on, and that result may itself be null.
                        if (response != null) {
                            callback.finishUpdate(response.getResult());
                        } else {
                            callback.onError("no data");
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        callback.onError(error);
                    }
                });
    }
}
