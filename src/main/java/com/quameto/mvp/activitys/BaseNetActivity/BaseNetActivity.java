package com.quameto.mvp.activitys.BaseNetActivity;

import android.view.View;

import com.quameto.BaseActivity;

/**
 * A BaseActivity whose content sits in a {@link BaseNetView}: under the title bar the layout of
 * getContentResId() is shown with a loading and a tap-to-retry error view. Presenters get the
 * state view from {@link #getStateView()} and switch it; the content layout must hold an
 * inner_data_container, which the states show and hide.
 */
public abstract class BaseNetActivity extends BaseActivity {

    private BaseNetView mStateView;

    @Override
    public void setContentView(int layoutResID) {
        final View childView = getChildView(layoutResID);
        mStateView = new BaseNetView(this) {
            @Override
            public View getContainer() {
                return childView;
            }
        };
        setContentView(mStateView.getRootView());
    }

    /**
     * Inflates the content layout. Subclasses override it to bind the inflated view (data
     * binding) before afterOnCreate runs.
     */
    protected View getChildView(int layoutId) {
        return View.inflate(this, layoutId, null);
    }

    /** The loading / error / content switch, handed to the presenters. */
    public BaseNetContract.View2 getStateView() {
        return mStateView;
    }

    /**
     * True stops the state changes from switching the views, e.g. once content is shown and a
     * later load should not cover it.
     */
    protected void setOnInterceptDisplay(boolean value) {
        mStateView.setInterceptDisplay(value);
    }
}
