/*
 * Caches seven network models, one static field per kind, each typed as SimpleNetworkModel but
 * built from a different concrete class. Every getter follows the same pattern. On its first call
 * it constructs its model with the given context; on later calls it returns the cached object and
 * ignores the new context. The fields are independent, so fetching one model never creates
 * another.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.data.impl.AdorersRepository;
import com.quameto.common.data.impl.ApiBaseModelImpl;
import com.quameto.common.data.impl.CircleCommentLoader;
import com.quameto.common.data.impl.CircleCommentRepository;
import com.quameto.common.data.impl.FlowerLoader;
import com.quameto.common.data.impl.RecordListLoader;
import com.quameto.common.data.impl.SendFlowersModelImpl;

/**
 * 提供一些简单的网络请求
 */
public class SimpleNetworkModelProvider {
    /**
     * Backs getObjectModel, which ServiceLocator exposes as the loader returning plain Object
     * results.
     */
    static private SimpleNetworkModel objectModel;
    static private SimpleNetworkModel circleCommentModel;
    static private SimpleNetworkModel commentAreaModel;
    static private SimpleNetworkModel recordInfoModel;
    static private SimpleNetworkModel adorersModel;
    static private SimpleNetworkModel getFlowersModel;
    static private SimpleNetworkModel sendFlowersModel;

    static public SimpleNetworkModel getObjectModel(Context context) {
        if (objectModel == null) {
            objectModel = new ApiBaseModelImpl(context);
        }
        return objectModel;
    }

    static public SimpleNetworkModel getCircleCommentModel(Context context) {
        if (circleCommentModel == null) {
            circleCommentModel = new CircleCommentRepository(context);
        }
        return circleCommentModel;
    }

    /**
     * Both this field and circleCommentModel deal with circle comments, but this one holds a
     * CircleCommentLoader and the other a CircleCommentRepository. ServiceLocator maps this one to
     * CommentareaEntity results.
     */
    static public SimpleNetworkModel getCommentAreaModel(Context context) {
        if (commentAreaModel == null) {
            commentAreaModel = new CircleCommentLoader(context);
        }
        return commentAreaModel;
    }

    static public SimpleNetworkModel getRecordInfoModel(Context context) {
        if (recordInfoModel == null) {
            recordInfoModel = new RecordListLoader(context);
        }
        return recordInfoModel;
    }

    static public SimpleNetworkModel getAdorersModel(Context context) {
        if (adorersModel == null) {
            adorersModel = new AdorersRepository(context);
        }
        return adorersModel;
    }

    static public SimpleNetworkModel getGetFlowersModel(Context context) {
        if (getFlowersModel == null) {
            getFlowersModel = new FlowerLoader(context);
        }
        return getFlowersModel;
    }

    static public SimpleNetworkModel getSendFlowersModel(Context context) {
        if (sendFlowersModel == null) {
            sendFlowersModel = new SendFlowersModelImpl(context);
        }
        return sendFlowersModel;
    }

}
