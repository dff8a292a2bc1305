package com.quameto.bean.buycar;

import java.util.List;

/**
 * The choices of the car filter screen, from the asset buycar/car_select_filter.json: price
 * ranges, series levels, countries and sort orders. The first choice of each list is the default
 * ("-1", any).
 */
public class DefaultCarFilterBean {
    private List<FilterItem> priceList;
    private List<FilterItem> levelList;
    private List<FilterItem> countryList;
    private List<FilterItem> orderList;

    public List<FilterItem> getPriceList() {
        return priceList;
    }

    public List<FilterItem> getLevelList() {
        return levelList;
    }

    public List<FilterItem> getCountryList() {
        return countryList;
    }

    public List<FilterItem> getOrderList() {
        return orderList;
    }

    /**
     * One choice: its label, and the value it sets (a price range sets minPrice and maxPrice).
     */
    public static class FilterItem {
        private String name;
        private String value;
        private String minPrice;
        private String maxPrice;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }
    }
}
