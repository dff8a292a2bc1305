package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

/**
 * Envelope of the signop/submitaddress reply; only its code is read.
 */
public class ApiWelfareAddrDetail extends ApiBase<Object> {
}
