package com.quameto.ui.activitys;

import android.text.TextUtils;

import com.quameto.BaseActivity;
import com.quameto.zgz.R;

import com.quameto.common.account.AccountManager;
import com.quameto.common.data.CollectItem;
import com.quameto.common.data.DataLoader;
import com.quameto.common.request.ListRequest;

import java.io.Serializable;
import java.util.Map;

/**
 * A screen the route table opens: reads the extras ActionRouter passes ("title", "url",
 * "extparam") and shows the route's title (else the title of a CollectItem extparam), or the
 * screen's own name when none is passed. The screen's content comes with its area's step.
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

    /** A request to the community server (bbs): the tail, the name/value pairs and the user. */
    protected ListRequest bbsRequest(String tail, final String... pairs) {
        ListRequest request = new ListRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = super.buildParams();
                for (int i = 0; i + 1 < pairs.length; i += 2) {
                    params.put(pairs[i], pairs[i + 1]);
                }
                params.put("userid", AccountManager.getInstance(mContext).getToken());
                return params;
            }
        };
        request.setTailUrl(tail);
        return request;
    }

    /** Takes a loader's result; a failure shows its message. */
    protected abstract class Loaded<T> implements DataLoader.ResultCallback<T> {
        @Override
        public void onError(com.android.volley.VolleyError error) {
        }

        @Override
        public void onError(String message) {
            com.frame.lib.common.ui.TipUtils.showToast(mContext, message);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_route_screen;
    }

    @Override
    protected String getSubTitle() {
        // A circle link built in the app (CircleHomeView) names its circle on the extparam only.
        String shown = TextUtils.isEmpty(title) && extparam instanceof CollectItem ? ((CollectItem) extparam).getTitle() : title;
        return TextUtils.isEmpty(shown) ? getString(getDefaultTitleRes()) : shown;
    }
}
