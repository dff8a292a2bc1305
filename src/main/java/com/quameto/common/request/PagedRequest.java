/*
 * Request sent with method 0 that puts pageindex, id and pagesize as strings in the query;
 * subclasses add fields and may remove id.
 */
package com.quameto.common.request;

import java.util.HashMap;
import java.util.Map;

public class PagedRequest extends BaseRequest {
    public String id;
    public int pageindex;
    public int pagesize;

    public PagedRequest(String id, int pageindex, int pagesize) {
        this.id = id;
        this.pageindex = pageindex;
        this.pagesize = pagesize;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<>();
        map.put("pageindex", "" + pageindex);
        // String concatenation turns a null id into the text "null".
        map.put("id", "" + id);
        map.put("pagesize", "" + pagesize);
        return map;
    }

}
