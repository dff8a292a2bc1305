package com.quameto.bean.buycar;

import java.io.Serializable;

/**
 * A car filter as sent to gouche/filter: price range, country, series level and brand ("-1" for
 * any), and the sort order. name is its label on a quick-find or tag chip.
 */
public class CarSelectBean implements Serializable {
    private String name;
    private String minPrice;
    private String maxPrice;
    private String countryId;
    private String seriesLevel;
    private String brandId;
    private int order;

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getSeriesLevel() {
        return seriesLevel;
    }

    public void setSeriesLevel(String seriesLevel) {
        this.seriesLevel = seriesLevel;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
