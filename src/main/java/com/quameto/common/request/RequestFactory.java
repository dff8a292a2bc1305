/*
 * Static builders for request objects. Detail requests take the saved longitude and latitude from
 * UserPrefs through the App instance. The list builders only forward to constructors, and the user
 * builders create their request from the given context. Each call returns a new object that the
 * caller can still change before sending.
 */
package com.quameto.common.request;

import android.content.Context;

import com.quameto.App;
import com.quameto.common.Logger;
import com.quameto.common.data.request.user.SaveUserRequest;
import com.quameto.common.data.request.user.SynchUserRequest;
import com.quameto.db.helper.UserPrefs;

/**
 * 封装了所有向服务器请求时的数据
 */
public class RequestFactory {
    public static LikeRequest createLikeRequest(long id, String type) {
        LikeRequest request = new LikeRequest();
        request.id = id;
        request.type = type;
        // LikeRequest gets its id and type as fields and its path here.
        request.setTailUrl("exam/dolike");
        return request;
    }

    public static DetailRequest createDetailRequest(long id, String detailType) {
        DetailRequest request = new DetailRequest();
        request.id = id;
        request.detailType = detailType;
        request.lon = UserPrefs.getLongitude(App.getInstance());
        request.lat = UserPrefs.getLatitude(App.getInstance());
        // The path holds the id, for example detail/7 for id 7.
        request.setTailUrl("detail/" + id);
        return request;
    }

    public static QuestionListRequest createQuestionListRequest(String id, int pageIndex, int pageSize, String type) {
        QuestionListRequest request = new QuestionListRequest(id, pageIndex, pageSize, type);
        return request;
    }

    public static CommentListRequest createCommentListRequest(String id, int pageIndex, int pageSize, String type, String referer, String userid) {
        // The referer argument is stored as the request's dpType and sent as dptype.
        CommentListRequest commentListRequest = new CommentListRequest(id, pageIndex, pageSize, type, referer, userid);
        return commentListRequest;
    }

    /**
     * 封装保存用户数据的请求参数
     *
     * @param context
     * @return
     */
    public static SaveUserRequest createSurveyParam(Context context) {
        SaveUserRequest param = new SaveUserRequest(context);
        return param;
    }

    /**
     * 封装同步用户数据的请求参数
     *
     * @return
     */
    public static SynchUserRequest createSyncUserRequest(Context context) {
        // Logs a debug line on every call before the request is built.
        Logger.debug("sample_dev", "call method createSync58DataParam()");
        SynchUserRequest param = new SynchUserRequest(context);
        return param;
    }


}
