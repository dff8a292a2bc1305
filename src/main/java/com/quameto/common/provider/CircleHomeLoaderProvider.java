/*
 * Returns the single CircleHomeLoader, a CircleHomeProvider created on the first get call with
 * that call's context; later contexts are ignored.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.CircleHomeLoader;
import com.quameto.common.data.impl.CircleHomeProvider;

public class CircleHomeLoaderProvider {
    static private CircleHomeLoader instance;

    static public CircleHomeLoader get(Context context) {
        if (instance == null) {
            instance = new CircleHomeProvider(context);
        }
        return instance;
    }
}
