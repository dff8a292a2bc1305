/*
 * Turns a CoachListRequest into a query map with type "pl", sends it through
 * DatabaseManager.loadSchoolList, and reports the pl part of the reply to the caller's
 * ResultCallback.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.school.ApiSchoolListDownload;
import com.quameto.bean.school.PeilianItemList;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.PeilianLoader;
import com.quameto.common.request.CoachListRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class PeilianListModel implements PeilianLoader {
    private Context context;

    public PeilianListModel(Context context) {
        this.context = context;
    }

    /**
     * Results come back only through callback; the call itself returns nothing.
     */
    @Override
    public void load(CoachListRequest request, final DataLoader.ResultCallback<PeilianItemList> callback) {
        // Only non-null request fields are added, so the query carries just the filters and paging
        // the caller set.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "pl");
        if (request.filterParams != null) {
            map.put("filterparams", request.filterParams);
        }
        if (request.filter != null) {
            map.put("filter", request.filter);
        }
        // lon is sent together with lat and only when lat is present.
        if (request.lat != null) {
            map.put("lat", request.lat);
            map.put("lon", request.lon);
        }
        if (request.pageIndex != null) {
            map.put("pageindex", request.pageIndex);
        }
        if (request.pageSize != null) {
            map.put("pagesize", request.pageSize);
        }
        DatabaseManager.getInstance(context).loadSchoolList(map,
                new VolleyUtil.ResultCallback<ApiSchoolListDownload>() {

                    @Override
                    public void onSuccess(ApiSchoolListDownload result) {
                        handleDownload(result);
                    }

                    // Code 0 with a non-null pl list calls finishUpdate; code 0 with a null pl
                    // list reaches neither callback; any other code goes to onError as its string
                    // form, so code 3 gives "3".
                    public void handleDownload(ApiSchoolListDownload downData) {
                        if (downData.getCode() == 0) {
                            PeilianItemList data = downData.getResult().getPl();
                            if (data != null) {
                                callback.finishUpdate(data);
                            }
                        } else {
                            callback.onError(downData.getCode() + "");
                        }
                    }

                    // Network failures pass the VolleyError unchanged to the VolleyError overload
                    // of onError.
                    @Override
                    public void onFail(VolleyError volleyError) {
                        callback.onError(volleyError);
                    }
                });
    }
}
