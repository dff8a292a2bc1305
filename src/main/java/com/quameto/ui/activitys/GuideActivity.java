package com.quameto.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quameto.common.PushHelper;
import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;

/**
 * The launcher: shows the splash and moves on. On the first run the user picks a car type
 * (SetCarTypeActivity, which goes on to the city and then the home screen); later runs go straight
 * to the home screen, carrying the push content a cold start from a push brought.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Intent next;
        if (!UserPrefs.isCarTypeSelected(this)) {
            next = new Intent(this, SetCarTypeActivity.class);
            next.putExtra("is_from_guid", true);
        } else {
            next = new Intent(this, NewHomeActivity.class);
            if (getIntent().hasExtra("push_content")) {
                next.putExtra("push_content", getIntent().getSerializableExtra("push_content"));
            }
            PushHelper.getInstance().setMainLaunched(true);
        }
        startActivity(next);
        finish();
    }
}
