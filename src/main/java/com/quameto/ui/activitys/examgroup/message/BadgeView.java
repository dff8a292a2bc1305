/*
 * Draws a small white-on-red oval label, hidden at first, that show and hide toggle. Given a
 * target view, the constructor moves the target into a new FrameLayout placed where the target
 * was. It then adds the badge on top and places it with a gravity and margins chosen by position.
 * The position and margin setters re-place the badge only when it has a target; a badge created
 * from a layout just keeps the values.
 */
package com.quameto.ui.activitys.examgroup.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red dot (or counter) shown over another view. Built with a target, it wraps the target
 * in a frame in the target's place and sits in a corner of it; declared in a layout, it is an
 * ordinary view that show and hide toggle. It starts hidden.
 */
public class BadgeView extends TextView {

    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;
    /** Vertically centred at the right edge of the target. */
    private static final int POSITION_CENTER_RIGHT = 6;

    /**
     * The alpha byte CC makes the red about 80% opaque.
     */
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    /**
     * Set only by the target constructor; the setters apply layout params only when it is
     * non-null.
     */
    private View target;
    /**
     * Top right unless setBadgePosition changes it; any value not matched in applyLayoutParams
     * also lands there.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Margins in pixels, measured from the edges the gravity points to.
     */
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context) {
        // The cast picks the attribute-set constructor over the target one, since a bare null
        // would match both.
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, View target) {
        super(context);
        // Styling comes before attaching, so the badge is already hidden when it enters the frame.
        init();
        this.target = target;
        if (target != null) {
            attachToTarget(target);
        }
    }

    private void init() {
        // Horizontal padding only, so text gets a little room while an empty badge stays a dot of
        // the minimum size.
        int padding = dip(3);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(DEFAULT_BADGE_COLOR);
        // An oval background gives a round dot when empty and a stretched oval when text widens
        // it.
        setBackgroundDrawable(dot);
        setMinWidth(dip(6));
        setMinHeight(dip(6));
        setVisibility(View.GONE);
    }

    private void attachToTarget(View target) {
        // The target's layout params are read before it is removed, then reused for the frame so
        // the frame takes the target's place and size.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The frame goes in at the target's index, so sibling order is unchanged.
            int index = group.indexOfChild(target);
            group.removeView(target);
            group.addView(container, index, lp);
            // Inside the frame the target fills it.
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a parent, the target is only put in the frame; the frame is not added
            // anywhere here.
            container.addView(target);
        }
        // Children may draw past the frame's edges, so a badge pushed outward by its margins is
        // not cut off.
        container.setClipChildren(false);
        // Added last, so it is drawn above the target.
        container.addView(this);
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each position sets a gravity and applies the horizontal and vertical margins on the
        // sides it hugs; the centre position uses none.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_CENTER_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                // Only the right margin moves it horizontally; the top margin shifts it down from
                // the vertical centre.
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
        }
        // Replaces the params the frame gave the badge when it was added.
        setLayoutParams(lp);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        if (target != null) {
            applyLayoutParams();
        }
    }

    public void setBadgeMargin(int margin) {
        // The same margin for both directions.
        setBadgeMargin(margin, margin);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        badgeMarginH = horizontal;
        badgeMarginV = vertical;
        if (target != null) {
            applyLayoutParams();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private int dip(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5 = 5 pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
