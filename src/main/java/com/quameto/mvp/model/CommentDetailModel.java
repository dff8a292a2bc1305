/*
 * Loads ApiCommentDetail.CommentDetail for a BaseRequest through
 * DatabaseManager.requestModelWithParams. The response is parsed as ApiCommentDetail and then
 * handled as an ApiBase. It mirrors BaseApiModel's flow but implements ModelLoader directly. It
 * accepts one extra response code as success.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils2;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.model.bean.ApiCommentDetail;
import com.quameto.volley.VolleyUtil;

/**
 * 评论详情
 */


public class CommentDetailModel implements ModelLoader<BaseRequest, ApiCommentDetail.CommentDetail> {

    protected Context context;

    public CommentDetailModel(Context context) {
        this.context = context;
    }

    /**
     * The response type for parsing; onSuccess casts the parsed object to ApiBase, so it must
     * extend ApiBase.
     */
    public Class getBeanClass() {
        return ApiCommentDetail.class;
    }

    @Override
    public void load(BaseRequest baseRequest, final LoadCallback<ApiCommentDetail.CommentDetail> callback) {
        DatabaseManager.getInstance(context).requestModelWithParams(baseRequest, getBeanClass(), new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((ApiBase<ApiCommentDetail.CommentDetail>) obj);
            }

            public void handleResult(ApiBase<ApiCommentDetail.CommentDetail> result) {
                if (callback != null) {
                    if (result == null) {
                        callback.onError("出现未知错误");
                    } else if (result.getCode() == 0 || result.getCode() == -6105) {
                        callback.onSuccess(result.getResult());
                    } else {
                        callback.onError(result.getMsg());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // A network failure reports the VolleyError's message, and only when a callback is
                // present.
                if (callback != null) {
                    callback.onError(error.getMessage());
                }
            }
        }, CommonUtils2.getCommonParams());
    }
}
