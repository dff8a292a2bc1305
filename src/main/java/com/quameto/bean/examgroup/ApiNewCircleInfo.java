package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the circle-feed request (NewCircleModel).
 */
public class ApiNewCircleInfo extends ApiBase<NewCircleInfo> {
}
