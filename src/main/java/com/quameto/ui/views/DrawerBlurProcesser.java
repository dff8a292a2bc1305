package com.quameto.ui.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.quameto.common.CommonUtils2;

/**
 * Frosts the home screen behind the open drawer. When the drawer starts to open, the content is
 * drawn into a small bitmap, blurred and put into the shadow image, which then fades in with the
 * drawer's slide offset; when the drawer is closed, the image is cleared and hidden again.
 */
public class DrawerBlurProcesser implements DrawerLayout.DrawerListener {

    /** The snapshot is taken at 1/8 of the screen size, which also speeds up the blur. */
    private static final int SCALE = 8;
    private static final int BLUR_RADIUS = 4;

    private final DrawerLayout drawerLayout;
    private final ImageView shadowView;
    private boolean blurred;

    public DrawerBlurProcesser(DrawerLayout drawerLayout, ImageView shadowView) {
        this.drawerLayout = drawerLayout;
        this.shadowView = shadowView;
        shadowView.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (!blurred && slideOffset > 0) {
            blurContent(drawerView);
        }
        shadowView.setAlpha(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (!blurred) {
            blurContent(drawerView);
        }
        shadowView.setAlpha(1f);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        blurred = false;
        shadowView.setImageDrawable(null);
        shadowView.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Draws the content (the first child that is neither the drawer nor the shadow) into a bitmap
     * and shows its blurred copy.
     */
    private void blurContent(View drawerView) {
        blurred = true;
        View content = null;
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            if (child != drawerView && child != shadowView && !isAncestor(child, shadowView)) {
                content = child;
                break;
            }
        }
        if (content == null || content.getWidth() == 0 || content.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, content.getWidth() / SCALE),
                Math.max(1, content.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        content.draw(canvas);
        Bitmap blurredBitmap = CommonUtils2.blurBitmap(bitmap, BLUR_RADIUS);
        shadowView.setImageBitmap(blurredBitmap != null ? blurredBitmap : bitmap);
        shadowView.setVisibility(View.VISIBLE);
    }

    private static boolean isAncestor(View parent, View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }
}
