package com.quameto.mvp.activitys.buycar;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.mvp.activitys.BaseNetActivity.BaseNetActivity;
import com.quameto.mvp.activitys.buycar.drag.DragChecker;
import com.quameto.mvp.activitys.buycar.drag.DragHelper;
import com.quameto.mvp.activitys.buycar.drag.FragmentLifecycleListener;
import com.quameto.zgz.R;

/**
 * Frame of the series detail: a header (R.id.rl_car_header) over a tab row (R.id.ll_car_type_tabs)
 * and a ViewPager (R.id.vp_car_type), all in the content layout. Dragging the list up pushes the
 * header out of sight so the pages get the room; dragging down while the current page's list is at
 * its top brings it back. Each page reports itself through {@link FragmentLifecycleListener} as the
 * {@link DragChecker} of its position.
 */
public abstract class BaseCarTypeDetailActivity extends BaseNetActivity
        implements FragmentLifecycleListener, DragHelper.DragCallback {

    private ViewPager mViewPager;
    private LinearLayout mTabContainer;
    private View mHeaderView;
    private DragHelper mDragHelper;
    private final SparseArray<DragChecker> mCheckers = new SparseArray<DragChecker>();

    private boolean mDragging;
    private float mLastY;
    /** How far the header is pushed up, from 0 (shown) to its height (hidden). */
    private int mOffset;
    private final int[] mLocation = new int[2];

    @Override
    protected void afterOnCreate() {
        mViewPager = (ViewPager) findViewById(R.id.vp_car_type);
        mTabContainer = (LinearLayout) findViewById(R.id.ll_car_type_tabs);
        mHeaderView = findViewById(R.id.rl_car_header);
        mDragHelper = new DragHelper(this, this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /** Shows the pages and one tab per page title. */
    protected void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mTabContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(15);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabContainer.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == position ? R.color.orange_ffa630 : R.color.color_999999));
        }
    }

    @Override
    public void onFragmentAttached(DragChecker checker, int position) {
        mCheckers.put(position, checker);
    }

    @Override
    public void onFragmentDetached(DragChecker checker, int position) {
        if (mCheckers.get(position) == checker) {
            mCheckers.remove(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDragHelper == null || mHeaderView == null || mHeaderView.getHeight() == 0) {
            return super.dispatchTouchEvent(ev);
        }
        if (mDragging) {
            mDragHelper.handleTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mDragging = false;
            }
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // While the header shows, an upward drag below it hides it; once hidden, a downward
            // drag at the top of the list brings it back.
            mDragHelper.setReverse(mOffset < mHeaderView.getHeight());
        }
        mHeaderView.getLocationInWindow(mLocation);
        int headerBottom = mLocation[1] + mHeaderView.getHeight();
        if (mDragHelper.shouldIntercept(ev, headerBottom)) {
            mDragging = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent ev) {
        DragChecker checker = mCheckers.get(mViewPager.getCurrentItem());
        return checker == null || checker.isViewBeingDragged(ev);
    }

    @Override
    public void onMoveStarted(float y) {
        mLastY = y;
    }

    @Override
    public void onMove(float y, float dy) {
        setHeaderOffset(mOffset - (int) (y - mLastY));
        mLastY = y;
    }

    @Override
    public void onMoveEnded(boolean canFling, float velocity) {
        int max = mHeaderView.getHeight();
        boolean hide = canFling ? velocity < 0 : mOffset > max / 2;
        setHeaderOffset(hide ? max : 0);
    }

    private void setHeaderOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, mHeaderView.getHeight()));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mHeaderView.getLayoutParams();
        lp.topMargin = -mOffset;
        mHeaderView.setLayoutParams(lp);
    }
}
