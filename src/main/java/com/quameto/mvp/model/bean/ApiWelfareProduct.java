package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of signop/duibagoods: the credits-mall goods shown on the welfare home.
 */
public class ApiWelfareProduct extends ApiBase<ApiWelfareProduct.Product> {

    public static class Product {
        public List<WelfareProduct> goods;
    }

    /**
     * One good: its name, the mall page it opens, the coins it costs and its picture.
     */
    public static class WelfareProduct {
        public String title;
        public String url;
        public int credits;
        public String small_image;
    }
}
