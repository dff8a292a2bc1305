package com.quameto.common.data;

import android.content.Context;

import com.quameto.common.data.impl.ApiBaseModelImpl;

/**
 * Backs ServiceLocator.getGenericLoader: one loader for any request whose reply is the plain
 * {code, msg, result} envelope; the result is handed on as Gson parses it.
 */
public class GenericLoaderFactory {
    private static DataLoader instance;

    /**
     * Built on the first call and reused after that. Later contexts are ignored.
     */
    public static DataLoader get(Context context) {
        if (instance == null) {
            instance = new ApiBaseModelImpl(context);
        }
        return instance;
    }
}
