package com.quameto.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable run of text in its own colour, without the underline of a plain link. The text view
 * needs LinkMovementMethod for taps to arrive.
 */
public class ClickableTextSpan extends ClickableSpan {

    public interface OnSpanClickListener {
        void onClick(View widget, ClickableTextSpan span);
    }

    private final int color;
    private final OnSpanClickListener listener;

    public ClickableTextSpan(int color, OnSpanClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget, this);
        }
    }
}
