package com.quameto.bean.buycar;

import java.io.Serializable;
import java.util.List;

/**
 * The car brands whose names start with firstLetter: one section of the brand index.
 */
public class GroupCarBrand implements Serializable {
    private String firstLetter;
    private List<CarBrandBean> carBrandBeanList;

    public String getFirstLetter() {
        return firstLetter;
    }

    public List<CarBrandBean> getCarBrandBeanList() {
        return carBrandBeanList;
    }
}
