/*
 * Base for API requests that stores the method, an optional tail path and post params. Subclasses
 * supply the query map through buildParams, and getUrl joins it with the path through
 * CommonUtils2.getApiUrlWithParams.
 */
package com.quameto.common.request;

import android.text.TextUtils;

import com.quameto.common.CommonUtils2;

import java.io.Serializable;
import java.util.Map;

/**
 * 基础请求参数
 *
 */
public abstract class BaseRequest implements ApiRequest, Serializable {

    /**
     * Stays 0 unless setMethod is called or a subclass overrides getMethod.
     */
    private int method;//请求的方法

    private String tailUrl;// url最后的path

    private Map<String, String> postParams;// post时的参数

    public void setTailUrl(String tailUrl) {
        this.tailUrl = tailUrl;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public int getMethod() {
        return this.method;
    }

    @Override
    public String getUrl() {
        String url = CommonUtils2.getApiUrlWithParams(getPath(), buildParams());
        return url;
    }

    @Override
    public Map<String, String> getPostParams() {
        return postParams;
    }

    public String getPath() {
        // An empty or null tailUrl falls back to getDefaultPath, which returns null here unless a
        // subclass overrides it.
        return TextUtils.isEmpty(tailUrl) ? getDefaultPath() : tailUrl;
    }

    protected String getDefaultPath() {
        return null;
    }

    public void setPostParams(Map<String, String> paramByPost) {
        this.postParams = paramByPost;
    }

    /**
     * 生成url中带的参数
     *
     */
    protected abstract Map<String, String> buildParams();
}
