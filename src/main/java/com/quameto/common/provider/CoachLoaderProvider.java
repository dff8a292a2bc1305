/*
 * Returns one shared CoachLoader, lazily built as a CoachListProvider from the first context
 * passed in and reused on later calls.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.CoachLoader;
import com.quameto.common.data.impl.CoachListProvider;

public class CoachLoaderProvider {
    static private CoachLoader instance;

    static public CoachLoader get(Context context) {
        if (instance == null) {
            instance = new CoachListProvider(context);
        }
        return instance;
    }
}
