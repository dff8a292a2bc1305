/*
 * Fits a square drawable to the height of the text around it. getSize measures that height and
 * copies the paint's font metrics into fm, so the line keeps its normal height. getDrawable loads
 * the resource on each call and bounds it to that size, and draw lines the drawable's bottom up
 * with the descent line.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Draws a drawable (an emoji face, the essence badge, the link icon) in place of its text, scaled
 * to the height of the surrounding text and sitting on its baseline.
 */
public class EmojiSpan extends DynamicDrawableSpan {

    private final Context context;
    private final int resId;
    /**
     * Set by getSize; it stays zero until the first measure, and getDrawable then falls back to
     * the intrinsic height.
     */
    private int size;

    public EmojiSpan(Context context, int resId) {
        super(ALIGN_BASELINE);
        this.context = context;
        this.resId = resId;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        // Example: ascent -30 and descent 8 give 38; the floor of 1 keeps the size above zero.
        size = Math.max(1, pfm.descent - pfm.ascent);
        if (fm != null) {
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return size;
    }

    @Override
    public Drawable getDrawable() {
        // A resId of 0 yields null, and draw then paints nothing.
        Drawable drawable = resId == 0 ? null : context.getResources().getDrawable(resId);
        if (drawable != null) {
            int side = size > 0 ? size : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, side, side);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: baseline y 100, descent 8, bounds bottom 38 put the top at 70 and the bottom at
        // 108, the descent line.
        canvas.translate(x, y + fm.descent - drawable.getBounds().bottom);
        drawable.draw(canvas);
        canvas.restore();
    }
}
