/*
 * Shows a state icon and, in states 1 and 2, draws a clockwise progress ring over it. setState
 * picks the icon and setProgress sets the ring's length; both call invalidate so onDraw repaints
 * with the stored values.
 */
package com.quameto.ui.views.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quameto.zgz.R;

/**
 * The download button of the video player. Its icon follows the download state (0 not
 * downloaded, 1 queued, 2 downloading, 3 downloaded, 4 stopped or failed); while queued or
 * downloading a ring around it shows the percentage done.
 */
public class ProgressImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int state;
    private int progress;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff33b5e5);
        setScaleType(ScaleType.CENTER_INSIDE);
        setState(0);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // States 1 and 2 share the pause icon and 3 gets the done icon; 0, 4 and any other value
        // fall through to the download icon.
        switch (state) {
            case 1:
            case 2:
                setImageResource(R.drawable.video_state_pause);
                break;
            case 3:
                setImageResource(R.drawable.video_state_done);
                break;
            default:
                setImageResource(R.drawable.video_state_download);
                break;
        }
        invalidate();
    }

    /**
     * Percentage done, 0 to 100.
     */
    public void setProgress(int progress) {
        // The value is clamped, so -5 becomes 0 and 150 becomes 100; progress is kept across state
        // changes.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == 1 || state == 2) {
            // The stroke is a fourteenth of the shorter side but at least 2 px: a 28 px side gives
            // 2 and a 70 px side gives 5. The oval is inset by the stroke, and the arc starts at
            // 12 o'clock (-90°) and sweeps 3.6° per percent, so 50 draws a half ring.
            float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 14f);
            paint.setStrokeWidth(stroke);
            oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            canvas.drawArc(oval, -90, 3.6f * progress, false, paint);
        }
    }
}
