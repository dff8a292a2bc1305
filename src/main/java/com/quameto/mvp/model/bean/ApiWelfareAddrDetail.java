package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

/**
 * Envelope of the signop/submitaddress reply. SimpleNetworkModel hands on the result, whose own
 * code (0 = saved) the presenter reads, so the result has this shape too.
 */
public class ApiWelfareAddrDetail extends ApiBase<ApiWelfareAddrDetail> {
}
