package com.quameto.ui.activitys;

import android.text.TextUtils;

import com.quameto.BaseActivity;
import com.quameto.zgz.R;

import com.quameto.common.data.CollectItem;

import java.io.Serializable;
import java.util.Map;

/**
 * A screen the route table opens: reads the extras ActionRouter passes ("title", "url",
 * "extparam") and shows the route's title, or the screen's own name when none is passed. The
 * screen's content comes with its area's step.
 */
public abstract class RouteScreenActivity extends BaseActivity {

    protected String title;
    protected String url;
    protected Serializable extparam;

    /** The screen's own name, shown when the route passes no title. */
    protected abstract int getDefaultTitleRes();

    @Override
    protected void getIntentData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        extparam = getIntent().getSerializableExtra("extparam");
    }

    /**
     * The id the route passes: extparam's infoid (a CollectItem, or a map such as
     * PastArgueAdapter's), else the extra "infoid"; null when none.
     */
    protected String getInfoId() {
        Object id = extparam instanceof CollectItem ? ((CollectItem) extparam).getInfoid()
                : extparam instanceof Map ? ((Map) extparam).get("infoid") : getIntent().getStringExtra("infoid");
        return id instanceof Number ? String.valueOf(((Number) id).longValue()) : id == null ? null : id.toString();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_route_screen;
    }

    @Override
    protected String getSubTitle() {
        return TextUtils.isEmpty(title) ? getString(getDefaultTitleRes()) : title;
    }
}
