/*
 * Paged question list for one detail id, with path detail/{id}/question/list. The query adds type
 * and drops id.
 */
package com.quameto.common.request;

import java.util.Map;

/**
 * 论坛问答列表
 *
 */
public class QuestionListRequest extends PagedRequest {

    private String type;

    public QuestionListRequest(String id, int pageIndex, int pageSize, String type) {
        super(id, pageIndex, pageSize);
        this.type = type;
        setTailUrl("detail/" + id + "/question/list");
    }


    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = super.buildParams();
        map.put("type", type);
        map.remove("id");
        return map;
    }
}
