package com.quameto.bean.api;

import com.quameto.bean.CountryList;

/**
 * Reply of the carbrand/countrylist call: the countries whose car logos can be browsed.
 */
public class ApiCountryList extends ApiBase<ApiCountryList.ResultEntity> {

    public static class ResultEntity {
        private CountryList list;

        public CountryList getList() {
            return list;
        }
    }
}
