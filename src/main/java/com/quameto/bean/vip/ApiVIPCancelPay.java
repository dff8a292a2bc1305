package com.quameto.bean.vip;

import com.quameto.bean.api.ApiBase;

/**
 * Envelope of the pay/cancelpay reply; only its code is read.
 */
public class ApiVIPCancelPay extends ApiBase<Void> {
}
