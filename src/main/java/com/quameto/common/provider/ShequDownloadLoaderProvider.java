/*
 * Lazily creates one ShequDownloadRepository as the shared ShequDownloadLoader; only the first
 * call's context reaches its constructor, and later calls just return it.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.ShequDownloadLoader;
import com.quameto.common.data.impl.ShequDownloadRepository;

public class ShequDownloadLoaderProvider {
    static private ShequDownloadLoader instance;

    public static ShequDownloadLoader get(Context context) {
        if (instance == null) {
            instance = new ShequDownloadRepository(context);
        }
        return instance;
    }
}
