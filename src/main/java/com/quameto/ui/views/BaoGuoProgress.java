package com.quameto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.zgz.R;

/**
 * The four steps of the pass-guarantee flow (登录, 考试, 分享, 结果) in a row; the steps up to
 * {@link #setProgress(int)} are highlighted.
 */
public class BaoGuoProgress extends LinearLayout {

    private static final String[] STEPS = {"登录", "考试", "分享", "结果"};

    private final TextView[] mSteps = new TextView[STEPS.length];

    public BaoGuoProgress(Context context) {
        this(context, null);
    }

    public BaoGuoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STEPS.length; i++) {
            TextView step = new TextView(context);
            step.setText((i + 1) + "." + STEPS[i]);
            step.setGravity(Gravity.CENTER);
            step.setTextSize(13);
            addView(step, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mSteps[i] = step;
        }
        setProgress(1);
    }

    /** progress: 1 to 4, the step the user is on. */
    public void setProgress(int progress) {
        for (int i = 0; i < mSteps.length; i++) {
            mSteps[i].setTextColor(getResources().getColor(i < progress ? R.color.baoguo_btn_normal : R.color.color_999999));
        }
    }
}
