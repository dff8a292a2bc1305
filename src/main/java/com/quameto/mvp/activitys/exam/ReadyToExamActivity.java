// Opened by the route table; the screen's own content comes with its area's step.
package com.quameto.mvp.activitys.exam;

import android.text.TextUtils;

import com.quameto.BaseActivity;
import com.quameto.zgz.R;

import java.io.Serializable;

/**
 * Start page of a mock exam (route "ready_to_test"; also opened by the VIP screens and
 * BaoGaoExamFragment with "vip_test_type").
 * Reads the extras ActionRouter passes: "title", "url" and "extparam".
 */
public class ReadyToExamActivity extends BaseActivity {

    private String title;
    private String url;
    private Serializable extparam;

    @Override
    protected void getIntentData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        extparam = getIntent().getSerializableExtra("extparam");
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_route_screen;
    }

    @Override
    protected String getSubTitle() {
        // A route's title wins; screens opened without one show their own name.
        return TextUtils.isEmpty(title) ? getString(R.string.route_title_ready_to_exam) : title;
    }
}
