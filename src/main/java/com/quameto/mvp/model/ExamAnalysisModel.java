/*
 * Loads an ExamAnalysisList: the request goes through DatabaseManager with the common default
 * parameters, is parsed as ApiExamAnalysis, and becomes a LoadCallback success or error.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.ExamAnalysisList;
import com.quameto.bean.api.ApiExamAnalysis;
import com.quameto.common.CommonUtils2;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil.ResultCallback;

import java.util.Map;

public class ExamAnalysisModel implements ModelLoader<BaseRequest, ExamAnalysisList> {

    private Context context;

    public ExamAnalysisModel(Context context) {
        this.context = context;
    }

    @Override
    public void load(BaseRequest request, final LoadCallback<ExamAnalysisList> callback) {
        DatabaseManager.getInstance(context).requestModelWithParams(request, ApiExamAnalysis.class,
                new ResultCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        ApiExamAnalysis result = (ApiExamAnalysis) response;
                        handleAnalysis(result);
                    }

                    // Code 0 delivers the inner result. A null response and any non-zero code both
                    // produce the same generic error text, so the server's message is not
                    // surfaced. Nothing is reported when callback is null.
                    public void handleAnalysis(ApiExamAnalysis analysis) {
                        if (callback != null) {
                            if (analysis == null) {
                                callback.onError("出现未知错误");
                            } else if (analysis.getCode() == 0) {
                                callback.onSuccess(analysis.getResult());
                            } else {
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
                }, getDefaultParams());
    }

    /**
     * Because this is protected, a subclass may override it to change the extra parameters sent
     * with each request; by default they come from CommonUtils2.getCommonParams.
     */
    protected Map<String, String> getDefaultParams(){
        return CommonUtils2.getCommonParams();
    }
}
