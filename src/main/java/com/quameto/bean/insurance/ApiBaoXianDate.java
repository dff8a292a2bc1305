package com.quameto.bean.insurance;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the mobile /baoxian/date call (insurance dates). The insurance screen that reads it is
 * not present, so the payload is kept untyped.
 */
public class ApiBaoXianDate extends ApiBase<Object> {
}
