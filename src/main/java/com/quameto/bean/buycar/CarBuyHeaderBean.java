package com.quameto.bean.buycar;

import java.io.Serializable;
import java.util.List;

/**
 * The header of the car-buying tab: quick-find filters, tag filters and the hot brands, one of
 * which is shown each day as the hot car.
 */
public class CarBuyHeaderBean implements Serializable {
    private List<CarSelectBean> quickFinds;
    private List<CarSelectBean> tagFinds;
    private List<CarBrandBean> hotBrands;

    public List<CarSelectBean> getQuickFinds() {
        return quickFinds;
    }

    public List<CarSelectBean> getTagFinds() {
        return tagFinds;
    }

    public List<CarBrandBean> getHotBrands() {
        return hotBrands;
    }
}
