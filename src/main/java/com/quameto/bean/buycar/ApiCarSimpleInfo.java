package com.quameto.bean.buycar;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the gouche/filter call: one page of cars matching a filter.
 */
public class ApiCarSimpleInfo extends ApiBase<CarSimpleInfo> {
}
