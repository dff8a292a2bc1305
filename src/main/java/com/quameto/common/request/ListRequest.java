/*
 * List request whose URL is built by CommonUtils2.getBbsUrlWithQuery. It adds ver=1.0.1 to the
 * paging params.
 */
package com.quameto.common.request;

import com.quameto.common.CommonUtils2;

import java.util.Map;

public class ListRequest extends PagedListRequest {

    @Override
    public String getUrl() {
        return CommonUtils2.getBbsUrlWithQuery(getPath(), buildParams());
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = super.buildParams();
        map.put("ver", "1.0.1");
        return map;
    }

    @Override
    protected String getNextPageIndex() {
        return "1";
    }
}
