package com.quameto.bean.insurance;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the mobile /user/baoxian/search call (policy search by phone and SMS code). The
 * insurance screen that reads the policies is not present, so the payload is kept untyped.
 */
public class ApiPolicyInquiry extends ApiBase<Object> {
}
