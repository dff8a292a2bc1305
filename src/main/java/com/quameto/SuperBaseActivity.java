package com.quameto;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's activities: a support FragmentActivity (the screens use
 * getSupportFragmentManager()). Screens with their own top bar extend it directly; the others
 * extend {@link BaseActivity}, which adds the shared title bar.
 */
public class SuperBaseActivity extends FragmentActivity {
}
