/*
 * Searches schools with a raw HashMap of parameters through DatabaseManager and hands the parsed
 * ApiSchoolListDownload back unchanged.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.school.ApiSchoolListDownload;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil.ResultCallback;

import java.util.HashMap;

public class SchoolListModel implements ModelLoader<HashMap, ApiSchoolListDownload> {
  private Context context;
    public SchoolListModel(Context context) {
        this.context = context;
    }

    @Override
    public void load(HashMap params, final LoadCallback<ApiSchoolListDownload> callback) {
        DatabaseManager.getInstance(context).searchSchools(params,
                new ResultCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        ApiSchoolListDownload result = (ApiSchoolListDownload) response;
                        handleResult(result);
                    }

                    // No result code is checked here: every parsed response, including one
                    // carrying a non-zero code, goes to onSuccess, so callers have to inspect the
                    // download themselves.
                    public void handleResult(ApiSchoolListDownload download) {
                        callback.onSuccess(download);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // Both paths call callback directly, so it is required to be non-null;
                        // failures report only the Volley error message.
                        callback.onError(error.getMessage());
                    }
                });
    }
}
