package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the gift-list request with the user's coins (FlowerLoader).
 */
public class ApiGetFlower extends ApiBase<GetFlowersBean> {
}
