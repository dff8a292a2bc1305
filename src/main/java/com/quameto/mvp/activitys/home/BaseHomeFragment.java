package com.quameto.mvp.activitys.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One block ("page") of a home tab. The block's content is built into a frame of its own, so a
 * subclass may inflate into the container it is given either attached or not. onVisiable and
 * onInVisiable follow the block in and out of view (resume and pause).
 */
public abstract class BaseHomeFragment extends Fragment {
    private View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = createView(inflater, container, savedInstanceState);
        return mContentView;
    }

    /**
     * Builds the whole view of the block: a frame holding the view from createContentView.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = createContentView(inflater, frame, savedInstanceState);
        // A view inflated with attachToRoot false is added here. Inflating with attachToRoot true
        // returns the frame itself, which already holds the content.
        if (content != null && content != frame && content.getParent() == null) {
            frame.addView(content);
        }
        return frame;
    }

    /**
     * The block's own content, inflated into or for {@code container}.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisiable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onInVisiable();
        }
    }

    public void onVisiable() {
    }

    public void onInVisiable() {
    }
}
