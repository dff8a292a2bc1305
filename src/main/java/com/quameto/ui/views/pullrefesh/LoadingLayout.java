/*
 * Shows the text of one pull-to-refresh indicator in a centred vertical column. The column holds a
 * state line and a smaller second line that stays hidden until a non-empty label is set. The state
 * methods only swap which of the three stored labels the state line shows, so a label setter takes
 * effect the next time its state is entered. The exception is the pull label, which is shown at
 * once because it is the resting text.
 */
package com.quameto.ui.views.pullrefesh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The indicator above (pull from start) or below (pull from end) the list of a
 * {@link PullToRefreshBase}: a state text and an optional second line.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final TextView mHeaderText;
    private final TextView mSubHeaderText;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    /**
     * pullFromStart picks the default pull and release texts for the indicator above the list
     * (true) or below it (false); the refreshing text is the same for both.
     */
    public LoadingLayout(Context context, boolean pullFromStart) {
        super(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderText.setTextColor(Color.GRAY);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubHeaderText.setTextColor(Color.GRAY);
        mSubHeaderText.setVisibility(View.GONE);
        inner.addView(mHeaderText);
        inner.addView(mSubHeaderText);
        addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPullLabel = pullFromStart ? "下拉刷新..." : "上拉加载更多...";
        mRefreshingLabel = "正在载入...";
        mReleaseLabel = pullFromStart ? "放开刷新..." : "放开加载...";
        // Puts the pull label into the state line so the indicator is never blank before the first
        // pull; reset() shows the same text after a refresh.
        reset();
    }

    /** Shown while the user pulls, before the pull is far enough to refresh. */
    public void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
    }

    /** Shown when letting go would start a refresh. */
    public void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
    }

    public void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
    }

    public void reset() {
        mHeaderText.setText(mPullLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        // A null or empty label hides the second line, so it takes no space in the column.
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        reset();
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
