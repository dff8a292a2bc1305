/*
 * Returns one shared ToolAdLoader, created as ToolsRepository with the first context passed to get
 * and reused afterwards.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.ToolAdLoader;
import com.quameto.common.data.impl.ToolsRepository;

public class ToolAdLoaderProvider {
    static private ToolAdLoader instance;

    static public ToolAdLoader get(Context context) {
        if (instance == null) {
            instance = new ToolsRepository(context);
        }
        return instance;
    }
}
