package com.quameto.bean.buycar;

import java.io.Serializable;
import java.util.List;

/**
 * The trims of a car series grouped by sale status, with the series' ask-lowest-price page.
 */
public class CarTypeDetail {
    private String askClassUrl;
    private List<SaleSort> saleSortList;

    public String getAskClassUrl() {
        return askClassUrl;
    }

    public List<SaleSort> getSaleSortList() {
        return saleSortList;
    }

    /**
     * One sale status (desc is the tab title) with its trims grouped, e.g. by engine. Passed to
     * its list fragment in the arguments, hence Serializable.
     */
    public static class SaleSort implements Serializable {
        private String desc;
        private List<GroupCarType> groupCarTypeList;

        public String getDesc() {
            return desc;
        }

        public List<GroupCarType> getGroupCarTypeList() {
            return groupCarTypeList;
        }
    }
}
