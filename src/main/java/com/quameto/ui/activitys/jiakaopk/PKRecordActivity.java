// Opened by the route table; the screen's own content comes with its area's step.
package com.quameto.ui.activitys.jiakaopk;

import android.text.TextUtils;

import com.quameto.BaseActivity;
import com.quameto.zgz.R;

import java.io.Serializable;

/**
 * The user's own PK results (route "myscore").
 * Reads the extras ActionRouter passes: "title", "url" and "extparam".
 */
public class PKRecordActivity extends BaseActivity {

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
        return TextUtils.isEmpty(title) ? getString(R.string.route_title_pk_record) : title;
    }
}
