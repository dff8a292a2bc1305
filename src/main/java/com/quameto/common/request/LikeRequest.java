/*
 * Holds one like or unlike action and turns it into the two request parameters: the id as decimal
 * text and the type as given.
 */
package com.quameto.common.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞请求的参数封装类 (made by RequestFactory.createLikeRequest, path exam/dolike)
 */
public class LikeRequest extends BaseRequest {

    public long id;//被赞内容的id
    public String type;//"add" 或 "reduce"

    @Override
    protected Map<String, String> buildParams() {
        // A new map on each call; a null type is put as a null value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(id));
        map.put("type", type);
        return map;
    }

    @Override
    public String toString() {
        return "LikeRequest{" + "id=" + id + ", type='" + type + '\'' + '}';
    }
}
