/*
 * Caches a single BaoGuoRenLoader, constructed from the first context passed to get; every later
 * call returns that same object.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.BaoGuoRenLoader;

public class BaoGuoRenLoaderProvider {
    static private BaoGuoRenLoader instance;

    static public BaoGuoRenLoader get(Context context) {
        if (instance == null) {
            instance = new BaoGuoRenLoader(context);
        }
        return instance;
    }
}
