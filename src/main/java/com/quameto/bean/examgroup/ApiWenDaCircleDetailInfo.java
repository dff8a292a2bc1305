package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the question-detail request (WenDaCircleDetailModel): the detail's info block.
 */
public class ApiWenDaCircleDetailInfo extends ApiBase<CircleDetailInfo.InfoEntity> {
}
