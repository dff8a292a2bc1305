/*
 * A NightModeModel variant that reports night mode as off and returns every color unchanged.
 */
package com.quameto.common.data.impl;

import android.content.Context;

public class NoFlagLoader extends NightModeModel {

    public NoFlagLoader(Context context) {
        super(context);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int scaleValue(int color) {
        return color;
    }
}
