package com.quameto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quameto.zgz.R;

/**
 * A row of five stars for rating one aspect of a school or coach. Tapping the n-th star selects
 * the first n; the count is read back with getSelectStarCount.
 */
public class StarGroup extends LinearLayout implements View.OnClickListener {

    private static final int STAR_COUNT = 5;

    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private int mSelectCount;

    public StarGroup(Context context) {
        super(context);
        init(context);
    }

    public StarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setTag(i);
            star.setOnClickListener(this);
            star.setPadding(4, 4, 4, 4);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mStars[i] = star;
        }
        refresh();
    }

    @Override
    public void onClick(View v) {
        setStarNum((Integer) v.getTag() + 1);
    }

    /** Selects the first num stars (0 to 5, clamped). */
    public void setStarNum(int num) {
        mSelectCount = Math.max(0, Math.min(STAR_COUNT, num));
        refresh();
    }

    public int getSelectStarCount() {
        return mSelectCount;
    }

    private void refresh() {
        for (int i = 0; i < STAR_COUNT; i++) {
            mStars[i].setImageResource(i < mSelectCount ? R.drawable.star_on : R.drawable.star_off);
        }
    }
}
