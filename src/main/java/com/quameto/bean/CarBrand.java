package com.quameto.bean;

/**
 * A car-brand cell of the car-logo grid (BiaozhiGridAdapter type 2): the brand name under its logo.
 */
public class CarBrand extends BaseBiaozhiGridItem {
    private String brandname;

    public String getBrandname() {
        return brandname;
    }
}
