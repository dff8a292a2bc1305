/*
 * Sends like, unlike, comment and delete-comment requests for content in three categories, given
 * as the strings "1", "2" and "3". Each public method delegates to a private builder. The builder
 * creates an anonymous ListRequest whose buildParams fills that category's parameters, picks the
 * tail URL by the same category, and passes the request to executeRequest. executeRequest parses
 * replies as ApiCommentResult and relays the outcome to the caller's ResultCallback. A category
 * outside the three adds no parameters and sets no tail URL.
 */
package com.quameto.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.quameto.bean.detail.CommentResult;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.detail.ApiCommentResult;
import com.quameto.common.CommonUtils2;
import com.quameto.common.request.ListRequest;
import com.quameto.db.helper.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class CommentModel{

    /**
     * Caller-facing callback; it may be null, in which case success is dropped and errors other
     * than the network code are shown as a toast.
     */
    public static interface ResultCallback<T> {
        public void onSuccess(T result);

        public void onError(String msg);
    }

    private Context context;
    public CommentModel(Context context) {
        this.context = context;
    }
    /**
     * @param <T> 回调结果的类型
     */
    private <T> void executeRequest(ListRequest request, final ResultCallback<T> callback){
        // A new NetworkRequestModel is built for each call and overrides only getApiClass, so
        // result-code handling, error-message selection and the default parameters all come from
        // its load.
        new NetworkRequestModel<ListRequest,T>(context){
            @Override
            protected Class getApiClass() {
                return ApiCommentResult.class;
            }
        }.load(request, new ModelLoader.LoadCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if(callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void onError(String msg) {
                // The literal message "0x01" always produces a fixed network-connection toast and
                // is never forwarded, even when a callback exists. Any other message goes to the
                // callback, or to a toast when there is none.
                if("0x01".equals(msg)){
                    TipUtils.showToast(context, "当前网络不可用，请您设置网络连接");
                }else{
                    if(callback != null)
                        callback.onError(msg);
                    else
                        TipUtils.showToast(context, msg);
                }
            }
        });
    }


    /**
     * 添加点赞
     * @param category 取值 "1", "2", "3"
     * @param infoId 内容的ID
     */
    public void addLike(String category, String infoId, ResultCallback callback){
        sendLikeRequest(category, "add", false, infoId, null, callback);
    }

    /**
     * 取消点赞
     * @param category 取值 "1", "2", "3"
     * @param infoId 内容的ID
     */
    public void removeLike(String category, String infoId, ResultCallback callback){
        sendLikeRequest(category, "delete", false, infoId, null, callback);
    }

    /**
     * 评论点赞
     * @param category 取值 "1", "2", "3"
     * @param infoId 内容的ID
     * @param commentId 评论的id
     */
    public void addCommentLike(String category, String infoId, String commentId, ResultCallback callback){
        sendLikeRequest(category, "add", true, infoId, commentId, callback);
    }

    /**
     * 评论取消点赞
     * @param category 取值 "1", "2", "3"
     * @param infoId 内容的ID
     * @param commentId 评论的id
     */
    public void removeCommentLike(String category, String infoId, String commentId, ResultCallback callback){
        sendLikeRequest(category, "delete", true, infoId, commentId, callback);
    }

    /**
     * 删除评论
     * @param category 取值 "1", "2", "3"
     * @param infoId 内容的ID
     * @param commentId 评论的id
     */
    public void deleteComment(String category, String infoId, String commentId, ResultCallback callback){
        // isDeleteComment is always passed as true here. That selects the comment-delete URL for
        // category "2" and sends type "0" for category "3".
        sendDeleteCommentRequest(category, true, infoId, commentId, callback);
    }

    /**
     * Both the parameters and the tail URL depend on category. id is the content id: categories
     * "1" and "2" put it in the path, while "3" sends it as articleid. The login id and IMEI are
     * read inside buildParams, not when this method runs.
     */
    private void sendDeleteCommentRequest(final String category, final boolean isDeleteComment,
                                          final String id, final String commentId, final ResultCallback<CommentResult> callback){

        final ListRequest request = new ListRequest(){
            @Override
            protected Map<String, String> buildParams() {
                Map<String,String> params = new HashMap<>();
                // Category "1" sends only the fixed productid and the comment id, with no user id
                // or IMEI.
                if("1".equals(category)){
                    params.put("productid", "23");
                    params.put("commentid", commentId);
                }else if("2".equals(category)){
                    // For category "2" with isDeleteComment false, nothing is added and the
                    // parameter map stays empty.
                    if(isDeleteComment){
                        params.put("commentid", commentId);
                        params.put("userid", UserPrefs.getLoginId(context));
                        params.put("productid", "23");
                        params.put("imei", AppVersionHelper.getImei(context));
                    }
                }else if("3".equals(category)){
                    params.put("userid", UserPrefs.getLoginId(context));
                    params.put("productid", "23");
                    params.put("imei", AppVersionHelper.getImei(context));
                    params.put("commentid", commentId);
                    params.put("articleid", id);
                    params.put("type", isDeleteComment ? "0" : "1");
                }
                return params;
            }
        };
        // The URL choice repeats the category test. For "2", isDeleteComment picks between the
        // comment-delete path and the content-delete path.
        if("1".equals(category)){
            request.setTailUrl("news/api/"+id+"/comment/delete/");
        }else if("2".equals(category)){
            if(isDeleteComment){
                request.setTailUrl("/detail/"+id+"/comment/delete/");
            }else{
                request.setTailUrl("/detail/"+id+"/delete");
            }
        }else if("3".equals(category)){
            request.setTailUrl("/learncarask/comment/delete/");
        }
        executeRequest(request, callback);
    }

    /**
     * 发送点赞请求
     * @param category 取值 "1", "2", "3"
     * @param isComment 是否为评论点赞
     */
    private void sendLikeRequest(final String category, final String like, final boolean isComment,
                                  String infoId, final String commentId, final ResultCallback<CommentResult> callback){
        // like is "add" or "delete". Category "1" sends it as action and category "2" as type.
        // Category "3" sends it only for content likes, while a comment like there sends just
        // commentid.
        final ListRequest request = new ListRequest(){
            @Override
            protected Map<String, String> buildParams() {
                Map<String,String> params = new HashMap<>();
                if("1".equals(category)){
                    params.put("productid", "23");
                    params.put("action", like);

                }else if("2".equals(category)){
                    params.put("type", like);
                    // In category "2", a comment like sends only type; userid, productid and IMEI
                    // are added only for content likes.
                    if(!isComment){
                        params.put("userid", UserPrefs.getLoginId(context));
                        params.put("productid", "23");
                        params.put("imei", AppVersionHelper.getImei(context));
                    }
                }else if("3".equals(category)){
                    if(!isComment){
                        params.put("type", like);
                        params.put("userid", UserPrefs.getLoginId(context));
                        params.put("productid", "23");
                        params.put("imei", AppVersionHelper.getImei(context));
                    }else{
                        params.put("commentid", commentId);
                    }
                }
                return params;
            }
        };
        // For "1" and "2", comment likes put both ids in the path. For "3", the comment like uses
        // a fixed path and carries the id in commentid, while the content like appends infoId.
        // Example: category "1", infoId "5", commentId "9" gives news/api/5/9/dolike.
        if("1".equals(category)){
            if(isComment){
                request.setTailUrl("news/api/"+infoId+"/"+commentId+"/dolike");
            }else {
                request.setTailUrl("news/api/" + infoId + "/dolike");
            }
        }else if("2".equals(category)){
            if(isComment){
                request.setTailUrl("/comment/"+infoId+"/"+commentId+"/dolike");
            }else {
                request.setTailUrl("/detail/" + infoId + "/comment/dolike");
            }
        }else if("3".equals(category)){
            if(isComment){
                request.setTailUrl("/learncarask/ask/dolike");
            }else {
                request.setTailUrl("/learncarask/comment/dolike/" + infoId);
            }
        }
        executeRequest(request, callback);
    }



    /**
     * Posts a top-level comment; the null refid makes sendCommentRequest leave refid out.
     */
    public void addComment(String category, String newsId, String content, ResultCallback callback){
        sendCommentRequest(category, newsId, null, content, callback);
    }

    /**
     * 提交留言
     * @param newsId 内容的ID
     * @param refid 请求参数 refid, 为空时不传
     * @param content 评论内容
     */
    public void addCommentWithRef(String category, String newsId, String refid, String content,
                                  ResultCallback callback){
        sendCommentRequest(category, newsId, refid, content, callback);
    }

    /**
     * The parameter set is the same for every category; only the tail URL depends on it.
     */
    private void sendCommentRequest(final String category, final String newsId, final String refid, final String content,
                                    final ResultCallback callback){
        ListRequest request = new ListRequest(){
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> signedParams = new HashMap<>();
                // Timestamp entries go in first. Because later puts replace values under a shared
                // key, the userid, imei, productid and content entries override same-named
                // timestamp entries, and the signing entries override all of them.
                signedParams.putAll(CommonUtils2.getTimestampParams(context));
                signedParams.put("userid", UserPrefs.getLoginId(context));
                signedParams.put("imei", AppVersionHelper.getImei(context));
                signedParams.put("productid", "23");
                signedParams.put("content", content);
                // buildSignedParams receives only the content text.
                signedParams.putAll(CommonUtils2.buildSignedParams(content));
                // TextUtils.isEmpty is true for both null and "", so neither sends a refid.
                if(!TextUtils.isEmpty(refid)){
                    signedParams.put("refid", refid);
                }
                return signedParams;
            }
        };
        // Category "3" appends newsId to the end of the path instead of placing it before
        // comment/add/.
        if("1".equals(category)){
            request.setTailUrl("news/api/" + newsId + "/comment/add/");
        }else if("2".equals(category)){
            request.setTailUrl("/detail/" + newsId + "/comment/add/");
        }else if("3".equals(category)){
            request.setTailUrl("/learncarask/comment/add/" + newsId);
        }
        executeRequest(request, callback);
    }
}
