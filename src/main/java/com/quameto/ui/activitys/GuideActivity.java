package com.quameto.ui.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.quameto.zgz.R;

/**
 * The launcher: a splash screen shown while the app starts.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }
}
