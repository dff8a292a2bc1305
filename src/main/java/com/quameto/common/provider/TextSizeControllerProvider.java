/*
 * Supplies one shared TextSizeController, built as TextSizeManager from App.getInstance(). The
 * context argument is unused, so any value, including null, works.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.App;
import com.quameto.common.data.TextSizeController;
import com.quameto.common.data.impl.TextSizeManager;

public class TextSizeControllerProvider {
    static private TextSizeController instance;

    static public TextSizeController get(Context context) {
        if (instance == null) {
            instance = new TextSizeManager(App.getInstance());
        }
        return instance;
    }
}
