/*
 * Draws, centred in its bounds, a white outlined circle with a filled sector inside it that starts
 * at the top and sweeps clockwise. The sector's size follows the drawable's level, which
 * onLevelChange stores before invalidating. Both shapes share one paint whose alpha is scaled to
 * at most 150.
 */
package com.quameto.ui.views.examgroup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.DrawableUtils;

/**
 * Progress indicator: a ring with a filled sector whose size follows the drawable's level.
 */
public class LoadingDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int level = 0;
    /**
     * Ring stroke width in pixels; the inner sector is inset by this amount on each side.
     */
    private int strokeWidth = 3;
    /**
     * Last alpha passed to setAlpha; draw scales it again each time because it resets the paint
     * colour.
     */
    private int alpha = 255;

    public LoadingDrawable() {
    }

    @Override
    protected boolean onLevelChange(final int level) {
        this.level = level;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(final int alpha) {
        this.alpha = alpha;
        // The alpha is scaled to 150/255 of the requested value: 255 gives 150 and 128 gives 75.
        paint.setAlpha(150 * alpha / 255);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return DrawableUtils.getOpacityFromColor(paint.getColor());
    }

    @Override
    public void draw(final Canvas canvas) {
        // The circle's diameter is a third of the shorter side. Example: 300 by 600 bounds give
        // 100, so the outer rect spans 100 to 200 across and 250 to 350 down, and the inner rect
        // is 3px smaller on each side.
        int width = Math.min(getBounds().width(), getBounds().height()) / 3;
        RectF outside = new RectF(getBounds().width() / 2 - width / 2,
                getBounds().height() / 2 - width / 2,
                getBounds().width() / 2 - width / 2 + width,
                getBounds().height() / 2 - width / 2 + width);
        RectF inside = new RectF(outside.left + strokeWidth, outside.top + strokeWidth,
                outside.right - strokeWidth, outside.bottom - strokeWidth);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // setColor replaces the alpha with the colour's own, so the scaled alpha is applied again
        // right after.
        paint.setColor(Color.WHITE);
        paint.setAlpha(150 * alpha / 255);

        canvas.drawArc(outside,
                0,
                360,
                false,
                paint);

        paint.setStyle(Paint.Style.FILL);
        // The level runs from 0 to 10000, so 2500 sweeps 90 degrees and 10000 the full circle;
        // useCenter set to true draws a pie slice.
        canvas.drawArc(inside,
                270,
                360 * (level / 10000f),
                true,
                paint);
    }
}
