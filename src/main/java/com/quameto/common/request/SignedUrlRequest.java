/*
 * Base whose URL comes from CommonUtils2.getPathWithQuery over the path and the subclass query
 * params.
 */
package com.quameto.common.request;

import com.quameto.common.CommonUtils2;

public abstract class SignedUrlRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return CommonUtils2.getPathWithQuery(getPath(), buildParams());
    }
}
