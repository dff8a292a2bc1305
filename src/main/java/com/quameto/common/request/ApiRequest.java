package com.quameto.common.request;

import java.util.Map;

/**
 * api 访问的接口类
 *
 */
public interface ApiRequest {
    /**
     * 返回访问的url
     */
    String getUrl();

    /**
     * 返回请求时的post的参数，非post的方法返回为null
     *
     */
    Map<String, String> getPostParams();

    /**
     * 返回请求时的访问方法
     *
     */
    int getMethod();
}
