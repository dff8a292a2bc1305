package com.quameto.bean.vip;

import com.quameto.bean.api.ApiBase;

/**
 * Envelope of the vip/check reply.
 */
public class ApiVIPCheckStatus extends ApiBase<VIPCheckStatus> {
}
