package com.quameto.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls sideways without needing focus (the welfare notice line).
 * stopScroll halts it, for example while a dialog covers the screen; startScroll resumes.
 */
public class MarqueeTView extends TextView {

    private boolean scrolling = true;

    public MarqueeTView(Context context) {
        this(context, null);
    }

    public MarqueeTView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return scrolling;
    }

    public void startScroll() {
        scrolling = true;
        setSelected(true);
    }

    public void stopScroll() {
        scrolling = false;
        setSelected(false);
    }
}
