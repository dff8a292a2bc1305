package com.quameto.bean.vip;

import com.quameto.bean.api.ApiBase;

/**
 * Envelope of the pay/payOrder reply.
 */
public class ApiVIPGetPayChannelInfo extends ApiBase<VIPGetPayChannelInfo> {
}
