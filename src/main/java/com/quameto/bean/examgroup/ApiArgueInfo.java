package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the debate page request, parsed by ArgueModel.
 */
public class ApiArgueInfo extends ApiBase<TopicInfo> {
}
