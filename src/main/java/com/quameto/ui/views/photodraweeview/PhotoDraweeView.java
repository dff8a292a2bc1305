/*
 * Zooms the picture by scaling the view itself. setScale keeps mScale between 1 and 3, applies it
 * as scaleX and scaleY, and clears any pan at 1x. A drag moves the zoomed view by translation
 * within the bounds its scale allows. onTouchEvent passes each event to the pinch detector while
 * zoom is on, and always to the gesture detector, which handles double tap, drag and single tap.
 * setImageURI builds a Fresco controller that reuses the previous one.
 */
package com.quameto.ui.views.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A full-screen picture (still or animated) that can be zoomed: pinch to zoom between 1x and 3x,
 * double tap to switch between 1x and 2x, drag to move a zoomed picture. A single tap goes to the
 * {@link OnViewTapListener}.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnViewTapListener mTapListener;
    private boolean mZoomEnabled = true;
    private float mScale = 1f;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // FIT_CENTER shows the whole picture at 1x, and the view scaling enlarges it from there.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous pinch step, so it multiplies the
                // current scale.
                setScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the down count as handled, so the view keeps receiving the
                // rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                    return true;
                }
                // Without a listener, the tap becomes an ordinary click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mZoomEnabled) {
                    return false;
                }
                // Any zoom above 1x goes back to 1x, and 1x jumps to 2x.
                setScale(mScale > MIN_SCALE ? MIN_SCALE : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > MIN_SCALE) {
                    // Scaling about the centre pushes each edge out by size*(scale-1)/2, so
                    // translation stays within that: a 1000 px wide view at 2x can move up to 500
                    // px either way.
                    float maxX = getWidth() * (mScale - 1) / 2;
                    float maxY = getHeight() * (mScale - 1) / 2;
                    setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - distanceX)));
                    setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - distanceY)));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setImageURI(Uri uri) {
        // Animated pictures (GIF recordings) play as soon as they are loaded.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(getController())
                .build());
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mTapListener = listener;
    }

    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
        if (!enabled) {
            // Turning zoom off also returns the picture to 1x and recentres it.
            setScale(MIN_SCALE);
        }
    }

    private void setScale(float scale) {
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
        // At 1x the picture fills the view, so any leftover pan is cleared.
        if (mScale == MIN_SCALE) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (mZoomEnabled) {
            handled = mScaleDetector.onTouchEvent(event);
        }
        // Both detectors see every event, whatever the pinch detector returned.
        handled |= mGestureDetector.onTouchEvent(event);
        if (mScale > MIN_SCALE && getParent() != null) {
            // A zoomed picture keeps the drag instead of the pager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }
}
