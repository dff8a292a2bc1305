/*
 * Builds the "msgbox/list" request: the constructor stores the user, message type and page values,
 * buildParams maps them to the server's keys, and getUrl joins them onto the request path.
 */
package com.quameto.ui.activitys.examgroup.message;

import com.quameto.common.CommonUtils2;
import com.quameto.common.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class MessageListRequest extends BaseRequest {
    private String uid;
    private String pageIndex;
    private String pageSize;
    private String msgType;

    public MessageListRequest(String uid, String msgType, String pageIndex, String pageSize) {
        setTailUrl("msgbox/list");
        this.uid = uid;
        this.msgType = msgType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }


    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<>(4);
        map.put("userid", uid);
        map.put("type", msgType);
        map.put("pageindex", pageIndex);
        map.put("pagesize", pageSize);
        return map;
    }

    @Override
    public String getUrl() {
        // Every parameter goes into the query string, so the four values from buildParams are
        // exactly what the server receives.
        return CommonUtils2.getBbsUrlWithQuery(getPath(), buildParams());
    }

}
