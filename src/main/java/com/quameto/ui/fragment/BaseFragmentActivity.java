package com.quameto.ui.fragment;

import android.util.Log;

import com.quameto.SuperBaseActivity;

/**
 * Base of the fragment-hosting screens that lay out their own content (no shared title bar):
 * they call setContentView themselves and use getSupportFragmentManager().
 */
public class BaseFragmentActivity extends SuperBaseActivity {

    private static final String TAG = "Statistical";

    /**
     * Records an analytics event under this screen.
     *
     * @param key       the event name
     * @param onlyUmeng whether the event goes only to the analytics SDK, not to the client log
     */
    public void writeToStatistical(String key, boolean onlyUmeng) {
        Log.i(TAG, getClass().getSimpleName() + ": " + key + (onlyUmeng ? " (umeng only)" : ""));
    }
}
