package com.quameto.mvp.activitys;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Base of the MVP tab fragments. A host activity that wants to hear from its tabs implements
 * {@link OnFragmentInteractionListener}.
 */
public abstract class BaseMvpFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
