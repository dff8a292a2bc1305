/*
 * Draws a grey full circle and, over it, an orange arc whose sweep is progress/max of a full turn,
 * starting at the top. setMax and setProgress keep the value in range and ask for a redraw through
 * postInvalidate, which is why they can run off the UI thread.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max (the estimated pass
 * rate on the VIP pages).
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int ringColor = 0xffe5e5e5;
    private int progressColor = 0xffff9900;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // Max is at least 1, so the sweep division in onDraw never divides by zero; progress
        // shrinks to fit a lower max.
        this.max = Math.max(1, max);
        this.progress = Math.min(this.progress, this.max);
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Kept within 0..max; may be called from any thread.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a twelfth of the shorter side, e.g. 120 px gives 10 px; the oval is inset by
        // half of that so the ring stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float half = stroke / 2;
        paint.setStrokeWidth(stroke);
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // The arc starts at -90 degrees (12 o'clock); progress 25 of 100 sweeps 90 degrees, to 3
        // o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
