/*
 * News list for one tid. The constructors store pagesize, pageindex and an optional type in the
 * post-params map, and buildParams returns that same map as the query.
 */
package com.quameto.common.request;

import java.util.HashMap;
import java.util.Map;

public class NewsListRequest extends ListRequest {

    @Override
    protected Map<String, String> buildParams() {
        // Skips the paging params and ver added by the parent classes, so mRefresh has no effect
        // here.
        return getPostParams();
    }

    /**
     * For tid "5", vn 20 and pageIndex 2, the path is listnews/5/articles and the query is
     * pagesize=20&pageindex=2.
     */
    public NewsListRequest(String tid, int vn, int pageIndex) {
        setTailUrl("listnews/" + tid + "/articles");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagesize", "" + vn);
        params.put("pageindex", String.valueOf(pageIndex));
        setPostParams(params);
    }


    public NewsListRequest(String tid, int vn, int pageIndex, int isHot) {
        setTailUrl("listnews/" + tid + "/articles");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagesize", "" + vn);
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("type", "" + isHot);
        setPostParams(params);
    }
}
