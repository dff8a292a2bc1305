package com.quameto.bean.insurance;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the mobile /baoxian/go2pay call (policy renewal): the page that pays the renewal.
 * GoPayBean is also the whole reply of the user /baoxian/getElecPolicy call: the electronic
 * policy's page.
 */
public class ApiGoPayBean extends ApiBase<ApiGoPayBean.GoPayBean> {
    public static class GoPayBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
