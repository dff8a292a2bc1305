package com.quameto.mvp.activitys.BaseNetActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is the {@link BaseNetView} frame around {@link #getChildRoot()}: a loading
 * and a tap-to-retry error view over the content. getChildRoot() runs first, then the state view
 * is made, then {@link #initViews()}, where the subclass hands {@link #getStateView()} to its
 * presenter. Every state change is also passed to {@link #showLoadState(int)}.
 */
public abstract class BaseNetFragment extends Fragment {

    private BaseNetView mStateView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View childRoot = getChildRoot();
        mStateView = new BaseNetView(getActivity()) {
            @Override
            public View getContainer() {
                return childRoot;
            }

            @Override
            public void setState(int state) {
                super.setState(state);
                showLoadState(state);
            }
        };
        initViews();
        return mStateView.getRootView();
    }

    /** The content view; it must hold an inner_data_container. */
    public abstract View getChildRoot();

    /** Sets up the views of getChildRoot() and the presenter. */
    public abstract void initViews();

    /**
     * Called on every state change (0/1 loading, 2 content, 3/4 error), also while the display is
     * intercepted.
     */
    public void showLoadState(int state) {
    }

    /** The loading / error / content switch, handed to the presenters. */
    public BaseNetContract.View2 getStateView() {
        return mStateView;
    }

    /** True stops the state changes from switching the views. */
    protected void setOnInterceptDisplay(boolean value) {
        mStateView.setInterceptDisplay(value);
    }
}
