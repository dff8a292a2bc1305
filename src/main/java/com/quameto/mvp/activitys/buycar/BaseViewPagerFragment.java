package com.quameto.mvp.activitys.buycar;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.quameto.mvp.activitys.buycar.drag.DragChecker;
import com.quameto.mvp.activitys.buycar.drag.FragmentLifecycleListener;

/**
 * A page of a ViewPager whose host drags a header over the pages. While attached, the page hands
 * itself as the {@link DragChecker} of its position (argument "BaseFragment.BUNDLE_FRAGMENT_INDEX")
 * to the host activity when that is a {@link FragmentLifecycleListener}.
 */
public abstract class BaseViewPagerFragment extends Fragment implements DragChecker {

    public static final String BUNDLE_FRAGMENT_INDEX = "BaseFragment.BUNDLE_FRAGMENT_INDEX";

    protected int getFragmentIndex() {
        return getArguments() == null ? 0 : getArguments().getInt(BUNDLE_FRAGMENT_INDEX, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof FragmentLifecycleListener) {
            ((FragmentLifecycleListener) getActivity()).onFragmentAttached(this, getFragmentIndex());
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof FragmentLifecycleListener) {
            ((FragmentLifecycleListener) getActivity()).onFragmentDetached(this, getFragmentIndex());
        }
        super.onDetach();
    }
}
