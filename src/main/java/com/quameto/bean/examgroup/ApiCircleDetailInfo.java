package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the post-detail request (CircleDetailModel).
 */
public class ApiCircleDetailInfo extends ApiBase<CircleDetailInfo> {
}
