package com.quameto.bean.vip;

import com.quameto.bean.api.ApiBase;

/**
 * Envelope of the vip/price reply.
 */
public class ApiVIPGetPrice extends ApiBase<VIPGetPrice> {
}
