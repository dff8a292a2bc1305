/*
 * Holds one NightModeModel built from App.getInstance(), whatever context get receives, and lets
 * callers convert a color through it without fetching it first.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.App;
import com.quameto.common.data.ToggleController;
import com.quameto.common.data.impl.NightModeModel;

public class ToggleControllerProvider {

    static private ToggleController instance;

    static public ToggleController get(Context context) {
        if (instance == null) {
            instance = new NightModeModel(App.getInstance());
        }
        return instance;
    }

    /**
     * Creates the controller through get when translate runs first, then returns its scaleValue
     * result for the color.
     */
    static public int translate(int color) {
        if (instance == null) {
            instance = get(App.getInstance());
        }
        return instance.scaleValue(color);
    }

}
