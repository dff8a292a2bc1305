/*
 * Loads a page of driver-exam news. The request goes through DatabaseManager together with the
 * common default parameters, and the callback maps the parsed ApiBase either to success with its
 * result or to an error message.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.DriverNewsContent;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.request.NewsListRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil.ResultCallback;
import com.quameto.ui.fragment.DriverExamNewsFragment;

import java.util.Map;

public class DriverNewsModel implements ModelLoader<NewsListRequest, DriverNewsContent> {
    private Context context;

    public DriverNewsModel(Context context) {
        this.context = context;
    }

    private Class getListClass() {
        return DriverExamNewsFragment.NewsItem.class;
    }

    @Override
    public void load(NewsListRequest request, final LoadCallback<DriverNewsContent> callback) {
        // getDefaultParams supplies CommonUtils2.getCommonParams as extra parameters sent
        // alongside the request's own.
        DatabaseManager.getInstance(context).requestModelWithParams(request, getListClass(),
                new ResultCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((ApiBase<DriverNewsContent>)response);
                    }

                    // Code 0 delivers the result. Otherwise, when the result is a Map, its
                    // "result" entry becomes the message. A missing entry concatenates to the text
                    // "null", and when CommonUtils.isNullOrNullString accepts the text, getMsg is
                    // used instead. Example: result {result: "expired"} reports "expired"; an
                    // empty map reports getMsg().
                    public void handleResult(ApiBase<DriverNewsContent> base) {
                        if (callback != null) {
                            if (base == null) {
                                callback.onError("出现未知错误");
                            } else if (base.getCode() == 0) {
                                callback.onSuccess(base.getResult());
                            } else if (base.getResult() instanceof Map) {
                                String result = "" + ((Map) base.getResult()).get("result");
                                callback.onError(CommonUtils.isNullOrNullString(result) ? base.getMsg() : result);
                            } else {
                                callback.onError(base.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // Nothing is reported when the VolleyError itself is null.
                        if (callback != null && error != null) {
                            callback.onError(error.getMessage());
                        }
                    }
                }, getDefaultParams());
    }

    private Map<String, String> getDefaultParams() {
        return CommonUtils2.getCommonParams();
    }
}
