package com.quameto.bean.newcar;

import com.quameto.bean.CarBrandList;
import com.quameto.bean.api.ApiBase;

/**
 * Reply of the carbrand/brandlist call: one page of the car brands of a country.
 */
public class ApiCarBrand extends ApiBase<ApiCarBrand.ResultEntity> {

    public static class ResultEntity {
        private CarBrandList list;

        public CarBrandList getList() {
            return list;
        }
    }
}
