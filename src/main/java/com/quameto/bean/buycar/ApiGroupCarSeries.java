package com.quameto.bean.buycar;

import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of the gouche/series call: the series of a brand, grouped (e.g. by maker).
 */
public class ApiGroupCarSeries extends ApiBase<List<GroupCarSeries>> {
}
