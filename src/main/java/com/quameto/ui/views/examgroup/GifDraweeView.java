package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.StatisticsLogger;

/**
 * A post picture. It shows a still image (for a GIF post, its cover) and keeps the address of the
 * animation; while one is set, a "GIF" mark is drawn in the lower right corner and a tap plays the
 * animation in place (a second tap goes back to the cover). Playing reports the analytics event
 * set with setAnaLytics.
 */
public class GifDraweeView extends SimpleDraweeView {

    private Uri gifUri;
    private Uri coverUri;
    private boolean playing;
    private String analyticsKey;
    private final Paint labelBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GifDraweeView(Context context) {
        super(context);
        init();
    }

    public GifDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        labelBackground.setColor(Color.parseColor("#99000000"));
        labelText.setColor(Color.WHITE);
        labelText.setTextAlign(Paint.Align.CENTER);
        labelText.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifUri == null) {
                    return;
                }
                if (playing) {
                    playing = false;
                    setImageURI(coverUri);
                } else {
                    playing = true;
                    if (analyticsKey != null) {
                        StatisticsLogger.logEventByKey(analyticsKey);
                    }
                    setController(Fresco.newDraweeControllerBuilder()
                            .setUri(gifUri)
                            .setAutoPlayAnimations(true)
                            .setOldController(getController())
                            .build());
                }
                invalidate();
            }
        });
    }

    /** Shows uri with the given placeholder (also used while loading) and scale type. */
    public void loadImage(Uri uri, int placeholderResId, ScalingUtils.ScaleType scaleType) {
        getHierarchy().setPlaceholderImage(placeholderResId);
        getHierarchy().setActualImageScaleType(scaleType);
        coverUri = uri;
        playing = false;
        setImageURI(uri);
    }

    /** The analytics event reported each time the animation is started. */
    public void setAnaLytics(String key) {
        analyticsKey = key;
    }

    /** The animation behind the still image; null for an ordinary picture. */
    public void setGifUri(Uri uri) {
        gifUri = uri;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gifUri == null || playing) {
            return;
        }
        float textWidth = labelText.measureText("GIF");
        float padding = labelText.getTextSize() / 3f;
        float right = getWidth();
        float bottom = getHeight();
        float left = right - textWidth - 2 * padding;
        float top = bottom - labelText.getTextSize() - 2 * padding;
        canvas.drawRect(left, top, right, bottom, labelBackground);
        canvas.drawText("GIF", (left + right) / 2f, bottom - padding - labelText.descent(), labelText);
    }
}
