/*
 * Keeps one DriverNewsLoader, created from the first context passed to get; here the concrete
 * class is also the returned type.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.impl.DriverNewsLoader;

public class DriverNewsLoaderProvider {
    static private DriverNewsLoader instance;
    static public DriverNewsLoader get(Context context) {
        if (instance == null) {
            instance = new DriverNewsLoader(context);
        }
        return instance;
    }
}
