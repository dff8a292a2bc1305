/*
 * Cycles a list of strings on a main-looper Handler. setTextSet fills the list and shows the first
 * text without animation. startScroll posts mNext once per interval; each run advances the index,
 * animates the next text in and reposts itself. stopScroll, also called on detach, clears the flag
 * and the pending post to end the chain.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A one-line headline scroller: shows the texts of its set one after another, each rolling up
 * from below, every {@link #INTERVAL_MS} ms between startScroll and stopScroll.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Delay in milliseconds before the first change after startScroll and between later changes.
     */
    private static final long INTERVAL_MS = 3000;

    private final List<String> mTexts = new ArrayList<String>();
    /**
     * Index into mTexts of the text now shown; setTextSet resets it to 0.
     */
    private int mIndex;
    /**
     * mNext checks this flag, so a run that is already queued after stopScroll neither changes the
     * text nor reposts.
     */
    private boolean mScrolling;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // An empty list is caught here because the modulo below would divide by zero.
            if (!mScrolling || mTexts.isEmpty()) {
                return;
            }
            // Wraps around: with 3 texts, index 2 becomes (2 + 1) % 3 = 0.
            mIndex = (mIndex + 1) % mTexts.size();
            setText(mTexts.get(mIndex));
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TextSwitcher asks this factory for the two TextViews it alternates between.
        setFactory(this);
        // Slides in from one own height below (Y 1 to 0) over 300 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        // Slides out upward by one own height (Y 0 to -1) at the same time, so the texts appear to
        // roll.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xff333333);
        return textView;
    }

    /** Replaces the texts and shows the first one. */
    public void setTextSet(Collection<String> texts) {
        mTexts.clear();
        if (texts != null) {
            mTexts.addAll(texts);
        }
        mIndex = 0;
        // setCurrentText swaps the text without the roll animation; an empty list shows "".
        setCurrentText(mTexts.isEmpty() ? "" : mTexts.get(0));
    }

    public void startScroll() {
        // Drops any pending post first; otherwise repeated calls would run two chains, advancing
        // twice per interval.
        mHandler.removeCallbacks(mNext);
        mScrolling = true;
        mHandler.postDelayed(mNext, INTERVAL_MS);
    }

    public void stopScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so the Handler stops posting for a view that is no longer shown.
        stopScroll();
        super.onDetachedFromWindow();
    }
}
