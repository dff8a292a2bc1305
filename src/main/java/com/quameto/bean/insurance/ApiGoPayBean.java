package com.quameto.bean.insurance;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the mobile /baoxian/go2pay call (policy renewal). GoPayBean is also the whole reply of
 * the user /baoxian/getElecPolicy call. The insurance screen that reads them is not present, so
 * GoPayBean has no fields yet.
 */
public class ApiGoPayBean extends ApiBase<ApiGoPayBean.GoPayBean> {

    public static class GoPayBean {
    }
}
