/*
 * Turns a CoachListRequest into a query map with type fixed to jl, asks DatabaseManager's school
 * list call for it, and delivers only the coach list from the response. Code 0 with a non-null
 * coach list goes to finishUpdate. A non-zero code goes to onError as its decimal string, and a
 * Volley failure goes to onError as the error object. Code 0 with no coach list calls neither
 * method.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.school.ApiSchoolListDownload;
import com.quameto.bean.school.CoachItemList;
import com.quameto.common.data.CoachLoader;
import com.quameto.common.request.CoachListRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 教练列表数据提供者
 */
public class CoachListProvider implements CoachLoader {

    private Context context;

    public CoachListProvider(Context context) {
        this.context = context;
    }

    @Override
    public void load(CoachListRequest request, final ResultCallback<CoachItemList> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // "type" is always "jl". The optional fields are sent only when they are non-null.
        params.put("type", "jl");
        if(request.filterParams != null) {
            params.put("filterparams", request.filterParams);
        }

        if (request.filter != null) {
            params.put("filter", request.filter);
        }
        // lat alone decides whether both coordinate keys are added; lon is copied without its own
        // null check.
        if (request.lat != null) {
            params.put("lat", request.lat);
            params.put("lon", request.lon);
        }
        if(request.pageIndex != null) {
            params.put("pageindex", request.pageIndex);
        }

        if(request.pageSize != null) {
            params.put("pagesize", request.pageSize);
        }

        // The raw HashMap cast holds because the map was created as a HashMap above.
        DatabaseManager.getInstance(context).loadSchoolList((HashMap)params,
                new VolleyUtil.ResultCallback<ApiSchoolListDownload>() {
                    @Override
                    public void onSuccess(ApiSchoolListDownload response) {
                        handleResult(response);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        callback.onError(error);
                    }

                    public void handleResult(ApiSchoolListDownload response) {
                        if(response.getCode() == 0){
                            CoachItemList coachList = response.getResult().getJl();
                            if(coachList != null) {
                                callback.finishUpdate(coachList);
                            }
                        } else {
                            // A code of 3, for example, reaches the caller as the string "3".
                            callback.onError("" + response.getCode());
                        }
                    }
                }
        );
    }
}
