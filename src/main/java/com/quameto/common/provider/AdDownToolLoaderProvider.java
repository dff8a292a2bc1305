/*
 * Hands out one shared AdDownToolLoader, built as an AdDownToolRepository on the first get call;
 * later calls ignore their context and return that same instance.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.AdDownToolLoader;
import com.quameto.common.data.impl.AdDownToolRepository;

public class AdDownToolLoaderProvider {
    static private AdDownToolLoader instance;

    static public AdDownToolLoader get(Context context) {
        if (instance == null) {
            instance = new AdDownToolRepository(context);
        }
        return instance;
    }
}
