/*
 * Paged comment list for one detail id. The id goes into the path and is removed from the query.
 */
package com.quameto.common.request;

import java.util.Map;

/**
 * 论坛评论列表
 *
 */
public class CommentListRequest extends PagedRequest {

    public String type;
    public String dpType;
    private String userId;

    public CommentListRequest(String id, int pageIndex, int pageSize, String type, String dpType, String userId) {
        super(id, pageIndex, pageSize);
        this.type = type;
        this.dpType = dpType;
        this.userId = userId;
        // For id "42" the path becomes detail/42/comment/list.
        setTailUrl("detail/" + id + "/comment/list");
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = super.buildParams();
        map.put("type", type);
        map.put("dptype", dpType);
        map.put("userid", userId);
        // The id is already in the path, so the query keeps pageindex, pagesize, type, dptype and
        // userid.
        map.remove("id");
        return map;
    }
}
