package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the send-flowers call, parsed by SendFlowersModelImpl.
 */
public class ApiSendFlower extends ApiBase<SendFlowersBean> {
}
