package com.quameto.bean.buycar;

import com.quameto.bean.api.ApiBase;

import java.io.Serializable;

/**
 * Reply of the gouche/quickfind call: the header of the car-buying tab. Cached in the file
 * car_quick_find.json and bundled as the asset buycar/car_qiuck_find.json.
 */
public class ApiCarSelect extends ApiBase<CarBuyHeaderBean> implements Serializable {
}
