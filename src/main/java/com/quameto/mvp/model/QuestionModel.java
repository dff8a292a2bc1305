/*
 * Loads a MyQuestionBean: DatabaseManager performs the request and parses it as ApiMyQuestion, and
 * the callback turns that into a LoadCallback success or error.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.MyQuestionBean;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.model.bean.ApiMyQuestion;
import com.quameto.volley.VolleyUtil.ResultCallback;

public class QuestionModel implements ModelLoader<BaseRequest,MyQuestionBean>{
    private Context context;
    public QuestionModel(Context context) {
        this.context = context;
    }

    @Override
    public void load(BaseRequest request, final LoadCallback<MyQuestionBean> callback) {
        DatabaseManager.getInstance(context).requestModel(request, ApiMyQuestion.class, new ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                ApiMyQuestion result = (ApiMyQuestion) response;
                handleResult(result);
            }

            // Code 0 delivers the inner result. A null response and every non-zero code produce
            // the same generic error, and the server's message is discarded. Outcomes are dropped
            // when callback is null.
            public void handleResult(ApiMyQuestion question){
                if (callback != null) {
                    if (question == null) {
                        callback.onError("出现未知错误");
                    } else if (question.getCode() == 0) {
                        callback.onSuccess(question.getResult());
                    } else {
                        callback.onError("出现未知错误");
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Volley failures pass the error message along when a callback is present.
                if (callback != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
    }


}
