/*
 * Caches one SaiboExamProgressModel, built from the application context of the first caller, so a
 * non-null context is needed only on that first call.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.SaiboExamProgressModel;
import com.quameto.common.data.impl.SaiboExamProgressModelImpl;

/**
 * 赛伯考试进度请求
 */
public class SaiboExamProgressProvider {
    static private SaiboExamProgressModel instance;

    static public final SaiboExamProgressModel get(Context context) {
        if (instance == null) {
            instance = new SaiboExamProgressModelImpl(context.getApplicationContext());
        }
        return instance;
    }

}
