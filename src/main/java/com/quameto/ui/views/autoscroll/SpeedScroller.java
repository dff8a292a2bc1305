/*
 * A Scroller that multiplies every startScroll duration by a settable scale, so scroll animations
 * can be slowed down or sped up.
 */
package com.quameto.ui.views.autoscroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {
    
    private double durationScale=1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
    
    public void setDurationScale(double scale){
        durationScale=scale;
    }
    
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // For example, 250 ms with scale 2.0 becomes 500 ms; the int cast drops any fraction.
        super.startScroll(startX, startY, dx, dy, (int)(duration*durationScale));
    }

}
