/*
 * Draws a normal bitmap and, while it is touched, an optional pressed bitmap, inside a content box
 * that is as large as the larger of the two. Both bitmaps come from XML attributes when the view
 * is constructed. onMeasure sizes the view to the content box, and onDraw places the current
 * bitmap left, centered or right within it, always centered vertically. The pressed bitmap is used
 * only when the press-effect attribute is true and a pressed drawable is given; otherwise touches
 * go to the standard ImageView handling.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quameto.common.CommonUtils2;
import com.quameto.zgz.R;

public class IvBtnImageView extends ImageView {
    /**
     * onDraw treats 0 as center and -1 as left. Any other value, including 1, draws right-aligned.
     */
    public static int ALIGN_LEFT = -1;
    public static int ALIGN_CENTER = 0;
    public static int ALIGN_RIGHT = 1;
    Context context;
    AttributeSet attrs;
    Resources resources;
    Bitmap normalBitmap;
    Bitmap pressedBitmap = null;
    /**
     * Defaults to 0, which means centered.
     */
    int alignType = 0;
    /**
     * Both onMeasure and the draw offsets use this box.
     */
    int contentWidth, contentHeight;
    boolean pressEffect; // 是否把点击效果加到本控件内部(默认false)

    private boolean hasPressedBitmap;
    private boolean pressed;

    public IvBtnImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        resources = context.getResources();
        loadBitmaps();
        pressed = false;
    }

    @SuppressWarnings("ResourceType")
    void loadBitmaps() {
        // Index 0 is the normal drawable, 1 the pressed drawable and 2 the press-effect flag.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.iv_btn);
        // With no normal drawable attribute, app_logo is used.
        int n = R.drawable.app_logo;
        n = a.getResourceId(0, n);
        // A pressed resource of -1 means none was given.
        int pb = -1;
        pb = a.getResourceId(1, pb);
        pressEffect = a.getBoolean(2, false);
        a.recycle();

        if (pb == -1) {
            hasPressedBitmap = false;
        } else {
            hasPressedBitmap = true;
        }

        normalBitmap = CommonUtils2.decodeResourceBitmap(resources, n);

        if (hasPressedBitmap) {
            pressedBitmap = CommonUtils2.decodeResourceBitmap(resources, pb);
        }

        // For example, a normal bitmap of 40x30 and a pressed one of 50x20 give a 50x30 box.
        // Centered, the normal bitmap draws at (5,0) and the pressed one at (0,5).
        if (pressedBitmap != null) {
            contentWidth = Math
                    .max(normalBitmap.getWidth(), pressedBitmap.getWidth());
            contentHeight = Math.max(normalBitmap.getHeight(),
                    pressedBitmap.getHeight());
        } else {
            contentWidth = normalBitmap.getWidth();
            contentHeight = normalBitmap.getHeight();
        }
    }

    /**
     * Only the drawing position changes, so invalidate is enough and no new layout is requested.
     */
    public void set_duiqi_type(int type) {
        alignType = type;
        invalidate();
    }

    /**
     * The box is reset to this bitmap's size alone, ignoring any pressed bitmap. Layout params
     * must already exist, for example after the view has been added to a parent, or the width
     * assignment fails.
     */
    public void set_Bmp(Bitmap bmp) {
        normalBitmap = bmp;
        contentWidth = normalBitmap.getWidth();
        contentHeight = normalBitmap.getHeight();
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        params.width = contentWidth;
        params.height = contentHeight;
        setLayoutParams(params);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A default Paint: the bitmap is drawn as is, with no filtering or alpha.
        Paint paint = new Paint();

        if (!pressed) {
            if (alignType == 0) {
                canvas.drawBitmap(normalBitmap,
                        (contentWidth - normalBitmap.getWidth()) / 2,
                        (contentHeight - normalBitmap.getHeight()) / 2, paint);
            } else if (alignType == -1) {
                // Left alignment uses x = 0 and right alignment uses x = contentWidth minus the
                // bitmap width. Integer division can shift a centered bitmap half a pixel.
                canvas.drawBitmap(normalBitmap, 0,
                        (contentHeight - normalBitmap.getHeight()) / 2, paint);
            } else {
                canvas.drawBitmap(normalBitmap,
                        contentWidth - normalBitmap.getWidth(),
                        (contentHeight - normalBitmap.getHeight()) / 2, paint);
            }
        } else {
            if (alignType == 0) {
                canvas.drawBitmap(pressedBitmap,
                        (contentWidth - pressedBitmap.getWidth()) / 2,
                        (contentHeight - pressedBitmap.getHeight()) / 2, paint);
            } else if (alignType == -1) {
                canvas.drawBitmap(pressedBitmap, 0,
                        (contentHeight - pressedBitmap.getHeight()) / 2, paint);
            } else {
                canvas.drawBitmap(pressedBitmap,
                        contentWidth - pressedBitmap.getWidth(),
                        (contentHeight - pressedBitmap.getHeight()) / 2, paint);
            }
        }
    }

    // 计算控件的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY uses the given size. AT_MOST uses the content size capped by the limit, so
        // content 50 with a limit of 40 gives 40. UNSPECIFIED uses the content size.
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        if (specMode != MeasureSpec.EXACTLY) {
            result = contentWidth;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = specSize;
        if (specMode != MeasureSpec.EXACTLY) {
            result = contentHeight;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The starting value never reaches the return, because both branches assign ret.
        boolean ret = true;
        // Without pressEffect or a pressed bitmap, events go straight to super.
        if(this.pressEffect == false || !hasPressedBitmap){
            ret = super.onTouchEvent(event);
        }else{
            if(hasPressedBitmap){
                // DOWN shows the pressed bitmap and UP or CANCEL restores the normal one; other
                // actions such as MOVE keep the current state. super still handles the event, so
                // click listeners work as usual.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    pressed = true;
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    pressed = false;
                }
                invalidate();
                ret = super.onTouchEvent(event);
            }
        }

        return ret;
    }
}
