/*
 * Returns one shared PeilianLoader, built as a PeilianListModel with the first context passed to
 * get and reused on every later call.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.PeilianLoader;
import com.quameto.common.data.impl.PeilianListModel;

public class PeilianLoaderProvider {
    static private PeilianLoader instance;

    static public PeilianLoader get(Context context) {
        if (instance == null) {
            instance = new PeilianListModel(context);
        }
        return instance;
    }
}
