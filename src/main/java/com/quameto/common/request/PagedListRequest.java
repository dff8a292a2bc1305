/*
 * Adds paging to the query: page 1 when mRefresh is true, otherwise the subclass's
 * getNextPageIndex, with a page size of 10 unless getPageSize is overridden.
 */
package com.quameto.common.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一处理分页的接口
 *
 */
public abstract class PagedListRequest extends BaseRequest {

    private static final String PAGE_SIZE = "10";

    /**
     * Defaults to true, so a new request asks for the first page until this is cleared.
     */
    public boolean mRefresh = true;// 是否是刷新列表数据

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageindex", mRefresh ? "1" : getNextPageIndex());
        map.put("pagesize", getPageSize());
        return map;
    }

    protected String getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * 获取分页查询时，下一页的页码
     *
     */
    protected abstract String getNextPageIndex();

}
