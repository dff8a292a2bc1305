package com.quameto.mvp.activitys.home;

import com.quameto.App;

import java.io.InputStream;

/**
 * Opens the app's raw resources (the bundled JSON lists) without a caller context.
 */
public class RawResourceUtils {

    /**
     * The caller closes the stream.
     */
    public static InputStream openRaw(int rawId) {
        return App.getInstance().getResources().openRawResource(rawId);
    }
}
