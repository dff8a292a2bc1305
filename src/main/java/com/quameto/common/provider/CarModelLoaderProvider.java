/*
 * Caches one CarModelLoader from the request package, built with the first context given to get
 * and reused afterwards.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.request.CarModelLoader;

public class CarModelLoaderProvider {
    static private CarModelLoader instance;

    static public CarModelLoader get(Context context) {
        if (instance == null) {
            instance = new CarModelLoader(context);
        }
        return instance;
    }
}
