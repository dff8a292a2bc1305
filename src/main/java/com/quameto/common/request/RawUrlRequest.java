/*
 * Wraps a complete URL that is returned unchanged, with method 0 and no post params.
 */
package com.quameto.common.request;

import java.util.Map;

public class RawUrlRequest implements ApiRequest {
    private String url;

    public RawUrlRequest(String url) {
        this.url = url;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getPostParams() {
        return null;
    }
}
