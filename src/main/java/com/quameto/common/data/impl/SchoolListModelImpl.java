/*
 * Requests a school list. The fields of a CoachListRequest become a parameter map, the map is sent
 * through DatabaseManager.loadSchoolList, and the jx list from the reply is reported.
 */
package com.quameto.common.data.impl;

import android.content.Context;
import android.text.TextUtils;

import com.quameto.bean.school.ApiSchoolListDownload;
import com.quameto.bean.school.SchoolItemList;
import com.quameto.common.data.SchoolListModel;
import com.quameto.common.request.CoachListRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;

public class SchoolListModelImpl implements SchoolListModel {
    private Context context;

    public SchoolListModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void load(CoachListRequest param, final ResultCallback<SchoolItemList> callback) {
        // param and callback must not be null. type is always "jx". Each other field is sent only
        // when non-null; reqSource and the chosen activity codes (param.type, sent as activity)
        // only when non-empty.
        HashMap params = new HashMap();
        // Keys sent are lowercase (pageindex, pagesize, filterparams, reqsource), whatever the
        // request field names are.
        params.put("type", "jx");
        if (param.lat != null) {
            params.put("lat", param.lat);
        }
        if (param.lon != null) {
            params.put("lon", param.lon);
        }
        if (param.filterParams != null) {
            params.put("filterparams", param.filterParams);
        }
        if (param.filter != null) {
            params.put("filter", param.filter);
        }
        if (param.pageIndex != null) {
            params.put("pageindex", param.pageIndex);
        }
        if (param.pageSize != null) {
            params.put("pagesize", param.pageSize);
        }
        // For example, type "x" is sent as activity "x", and an empty type leaves the key out.
        if (!TextUtils.isEmpty(param.type)) {
            params.put("activity", param.type);
        }
        if (!TextUtils.isEmpty(param.reqSource)) {
            params.put("reqsource", param.reqSource);
        }
        DatabaseManager.getInstance(this.context).loadSchoolList((HashMap) params, new VolleyUtil.ResultCallback<ApiSchoolListDownload>() {
            public void onSuccess(ApiSchoolListDownload apiSchoolListDownload) {
                // A null reply reports an empty message; a non-zero code reports the code as text,
                // so 2 becomes "2".
                if (apiSchoolListDownload == null || apiSchoolListDownload.getCode() != 0) {
                    callback.onError(apiSchoolListDownload != null ? "" + apiSchoolListDownload.getCode() : "");
                    return;
                }
                // If the reply carries no jx list, neither callback method is called.
                SchoolItemList list = apiSchoolListDownload.getResult().getJx();
                if (list != null) {
                    callback.finishUpdate(list);
                }
            }

            public void onFail(com.android.volley.VolleyError requestError) {
                // Network failures pass the VolleyError object itself, unlike RankModelImpl, which
                // passes its text.
                callback.onError(requestError);
            }
        });
    }
}
