/*
 * Provides two lazily created, process-wide loaders of DetailQuestionList that use ApiQuestionList
 * as the model class. getInstance returns the private-constructor singleton, typed for
 * DetailRequest. getSharedLoader returns a separate anonymous SimpleNetworkModel, typed for
 * QuestionListRequest and returned raw.
 */
package com.quameto.common.data;

import android.content.Context;

import com.quameto.bean.detail.ApiQuestionList;
import com.quameto.bean.detail.DetailQuestionList;
import com.quameto.common.request.DetailRequest;
import com.quameto.common.request.QuestionListRequest;

public class QuestionListLoader extends SimpleNetworkModel<DetailQuestionList, DetailRequest> {
    private QuestionListLoader(Context context) {
        super(context);
    }

    private static QuestionListLoader instance;

    /**
     * Only the first call's context reaches the constructor; later calls ignore their argument.
     */
    public static QuestionListLoader getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionListLoader(context);
        }
        return instance;
    }

    @Override
    protected Class getModelClass() {
        return ApiQuestionList.class;
    }

    private static SimpleNetworkModel<DetailQuestionList, QuestionListRequest> sharedLoader;

    public static SimpleNetworkModel getSharedLoader(Context context) {
        if (null == sharedLoader) {
            sharedLoader = new SimpleNetworkModel<DetailQuestionList, QuestionListRequest>(context) {
                @Override
                protected Class getModelClass() {
                    return ApiQuestionList.class;
                }
            };
        }
        return sharedLoader;
    }

}
