package com.quameto.ui.views.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The collect (favourite) button of the web title bar: shows the collected or not-collected star
 * and gives a short bounce when tapped.
 */
public class CollectView extends ImageView {

    public CollectView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setImageRes(int resId) {
        setImageResource(resId);
    }

    public void animateClick() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        animate().scaleX(1.3f).scaleY(1.3f).setDuration(120).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().scaleX(1f).scaleY(1f).setDuration(120).start();
            }
        }).start();
    }
}
