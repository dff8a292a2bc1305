package com.quameto.mvp.activitys.home.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quameto.mvp.activitys.home.BaseHomeFragment;

import java.util.List;

/**
 * One page of the home exam tab's pager: a scrolling column of blocks (BaseHomeFragment pages),
 * each in a frame of its own, in the order getPages returns them. Showing or hiding the page
 * (onHiddenChanged, forwarded by the exam tab) makes the blocks visible or invisible, and results
 * of screens started from the blocks are passed on to every block.
 */
public abstract class BasePageFragment extends Fragment {

    private List<BaseHomeFragment> mPages;
    private ScrollView mRootView;

    /** The blocks of this page, top to bottom. Called once per page instance. */
    protected abstract List<BaseHomeFragment> getPages();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            return mRootView;
        }
        if (mPages == null) {
            mPages = getPages();
        }
        mRootView = new ScrollView(inflater.getContext());
        mRootView.setFillViewport(true);
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        mRootView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (BaseHomeFragment page : mPages) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.setId(View.generateViewId());
            column.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!page.isAdded()) {
                transaction.add(frame.getId(), page);
            }
        }
        transaction.commitAllowingStateLoss();
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPages == null) {
            return;
        }
        for (BaseHomeFragment page : mPages) {
            if (page.isAdded() && page.isResumed()) {
                if (hidden) {
                    page.onInVisiable();
                } else {
                    page.onVisiable();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPages == null) {
            return;
        }
        for (BaseHomeFragment page : mPages) {
            if (page.isAdded()) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
