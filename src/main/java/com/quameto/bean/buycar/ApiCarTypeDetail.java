package com.quameto.bean.buycar;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the gouche/classes call: the trims of a car series.
 */
public class ApiCarTypeDetail extends ApiBase<CarTypeDetail> {
}
