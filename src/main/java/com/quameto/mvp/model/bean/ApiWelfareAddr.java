package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

/**
 * Envelope of the signop/address reply.
 */
public class ApiWelfareAddr extends ApiBase<WelfareAddr> {
}
