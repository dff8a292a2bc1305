package com.quameto.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A round avatar. It can draw a coloured ring around the picture (rank colours, setShowRing) and a
 * VIP mark for VIP users (setIsVip). The mark is a small gold badge at the lower right, or, with
 * {@link #VIP_ICON_TYPE}, a larger one at the upper right as on the home header.
 */
public class RingDraweeView extends SimpleDraweeView {

    /** Mark type of the home header avatars: a larger badge at the upper right. */
    public static final int VIP_ICON_TYPE = 1;

    private static final int VIP_COLOR = Color.parseColor("#FFC22B");

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mVipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mVipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowRing;
    private boolean mIsVip;
    private int mVipIconType;

    public RingDraweeView(Context context) {
        super(context);
        init();
    }

    public RingDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RingDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            getHierarchy().setRoundingParams(RoundingParams.asCircle());
        } else {
            roundingParams.setRoundAsCircle(true);
            getHierarchy().setRoundingParams(roundingParams);
        }
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mRingPaint.setColor(Color.WHITE);
        mVipPaint.setColor(VIP_COLOR);
        mVipTextPaint.setColor(Color.WHITE);
        mVipTextPaint.setFakeBoldText(true);
        mVipTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRingColor(int color) {
        mRingPaint.setColor(color);
        mShowRing = true;
        invalidate();
    }

    public void setShowRing(boolean showRing) {
        mShowRing = showRing;
        invalidate();
    }

    public void setIsVip(boolean isVip) {
        mIsVip = isVip;
        invalidate();
    }

    public void setVipIconType(int type) {
        mVipIconType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float size = Math.min(w, h);
        if (mShowRing) {
            float stroke = mRingPaint.getStrokeWidth();
            canvas.drawCircle(w / 2f, h / 2f, size / 2f - stroke / 2f, mRingPaint);
        }
        if (mIsVip) {
            float r = mVipIconType == VIP_ICON_TYPE ? size / 5f : size / 6f;
            float cx = w - r;
            float cy = mVipIconType == VIP_ICON_TYPE ? r : h - r;
            canvas.drawCircle(cx, cy, r, mVipPaint);
            mVipTextPaint.setTextSize(r * 1.2f);
            canvas.drawText("V", cx, cy - (mVipTextPaint.ascent() + mVipTextPaint.descent()) / 2f, mVipTextPaint);
        }
    }
}
