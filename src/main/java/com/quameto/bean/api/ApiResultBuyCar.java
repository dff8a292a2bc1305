package com.quameto.bean.api;

import com.quameto.bean.ResultBuyCar;

/**
 * Reply envelope of the older new-car request (BuyCarModel).
 */
public class ApiResultBuyCar extends ApiBase<ResultBuyCar> {
}
