/*
 * Base whose URL comes from CommonUtils2.getOpUrlWithParams over the path and the subclass query
 * params.
 */
package com.quameto.common.request;

import com.quameto.common.CommonUtils2;

public abstract class SignedPathRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return CommonUtils2.getOpUrlWithParams(getPath(), buildParams());
    }
}
