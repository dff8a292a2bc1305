/*
 * Provides two lazily created, process-wide loaders of DetailCommentList for CommentListRequest.
 * getInstance returns the private-constructor singleton, and getSharedLoader returns a separate
 * anonymous SimpleNetworkModel. Both report ApiDetailCommentList as the model class.
 */
package com.quameto.common.data;

import android.content.Context;

import com.quameto.bean.detail.ApiDetailCommentList;
import com.quameto.bean.detail.DetailCommentList;
import com.quameto.common.request.CommentListRequest;

public class DetailCommentLoader extends SimpleNetworkModel<DetailCommentList, CommentListRequest> {

    private static DetailCommentLoader instance;

    /**
     * Only the first call's context reaches the constructor; later calls return the existing
     * instance and ignore their argument.
     */
    public static DetailCommentLoader getInstance(Context context){
        if(instance == null){
            instance = new DetailCommentLoader(context);
        }
        return instance;
    }

    private DetailCommentLoader(Context context){
        super(context);
    }

    @Override
    protected Class getModelClass() {
        return ApiDetailCommentList.class;
    }

    private static SimpleNetworkModel<DetailCommentList, CommentListRequest> sharedLoader;

    /**
     * The shared loader is returned as a raw SimpleNetworkModel, so callers lose the generic
     * types. It is a different object from the one getInstance returns.
     */
    public static SimpleNetworkModel getSharedLoader(Context context){
        if(null == sharedLoader){
            sharedLoader = new SimpleNetworkModel<DetailCommentList, CommentListRequest>(context) {
                @Override
                protected Class getModelClass() {
                    return ApiDetailCommentList.class;
                }
            };
        }
        return sharedLoader;
    }
}
