package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the past-debates request, parsed by ArguePastModel.
 */
public class ApiArguePastInfo extends ApiBase<TopicPastInfo> {
}
