package com.quameto.bean.buycar;

import com.quameto.bean.api.ApiBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the gouche/allbrands call: all car brands grouped by first letter. Cached whole in the
 * file sort_car_brand_list.json and bundled as the asset buycar/sort_car_brand_list.json.
 */
public class ApiCarBrandList extends ApiBase<List<GroupCarBrand>> implements Serializable {
}
