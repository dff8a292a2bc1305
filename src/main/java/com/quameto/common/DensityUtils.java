package com.quameto.common;

import android.content.Context;

public class DensityUtils {

    /**
     * 将dp的值转成px
     */
    public static int dpToPx(Context context, int dpValue) {
        return Math.round(dpValue * getDensity(context));
    }

    private static float getDensity(Context context) {
        // Logical display density: a 320dpi density bucket gives 2, so 10dp becomes 20px.
        return context.getResources().getDisplayMetrics().density;
    }
}
