package com.quameto.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.quameto.zgz.R;

import java.lang.reflect.Field;

/**
 * Styles the platform NumberPicker of the pick-a-value dialogs in the app's colours: the two
 * lines around the selected value and the colour of the values.
 */
public class CustomeNumberPicker {

    /** Draws the selection lines in the app's accent colour, one dp thick. */
    public static void applyDividerStyle(Context context, NumberPicker picker) {
        int color = context.getResources().getColor(R.color.home_tab_selected);
        int height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setSelectionDividerHeight(height);
        }
        try {
            Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            divider.setAccessible(true);
            divider.set(picker, new ColorDrawable(color));
        } catch (Exception e) {
            // The platform keeps its own lines.
        }
        picker.invalidate();
    }

    /** Shows the values in the app's text colour. */
    public static void applyTextStyle(Context context, NumberPicker picker) {
        int color = context.getResources().getColor(R.color.home_picker_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        }
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        picker.invalidate();
    }
}
