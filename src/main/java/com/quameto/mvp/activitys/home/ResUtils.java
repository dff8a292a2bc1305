package com.quameto.mvp.activitys.home;

import com.quameto.App;

/**
 * Reads the app's resources without a caller context.
 */
public class ResUtils {

    public static String getString(int resId) {
        return App.getInstance().getString(resId);
    }
}
