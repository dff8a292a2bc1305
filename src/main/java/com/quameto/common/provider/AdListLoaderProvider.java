/*
 * Keeps a single AdListLoader, created as AdDownloadModelImpl with the context of the first get
 * call and returned unchanged to every later caller.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.AdListLoader;
import com.quameto.common.data.impl.AdDownloadModelImpl;

public class AdListLoaderProvider {
    static private AdListLoader instance;

    static public AdListLoader get(Context context) {
        if (instance == null) {
            instance = new AdDownloadModelImpl(context);
        }
        return instance;
    }


}
