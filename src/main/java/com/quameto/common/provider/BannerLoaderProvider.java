/*
 * Lazily creates one BannerRepository as the app-wide BannerLoader; it is built with the first
 * caller's context, and later calls just return it.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.BannerLoader;
import com.quameto.common.data.impl.BannerRepository;

public class BannerLoaderProvider {
    static private BannerLoader instance;

    static public final BannerLoader get(Context context) {
        if (instance == null) {
            instance = new BannerRepository(context);
        }
        return instance;
    }
}
