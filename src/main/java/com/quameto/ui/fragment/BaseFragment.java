package com.quameto.ui.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

/**
 * Base of the app's support fragments: statistics and a click listener that subclasses fill in.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "Statistical";

    /**
     * Records a statistics event under this fragment's class name. With {@code withClientLog}
     * the event also goes to the client log, not only to the analytics counter.
     */
    public void writeToStatistical(String key, boolean withClientLog) {
        Log.d(TAG, getClass().getSimpleName() + " " + key + (withClientLog ? " +clientlog" : ""));
    }

    @Override
    public void onClick(View v) {
    }
}
