package com.quameto.bean.buycar;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of trims: one pinned section of a trim list.
 */
public class GroupCarType implements Serializable {
    private String name;
    private List<CarTypeBean> carTypeList;

    public String getName() {
        return name;
    }

    public List<CarTypeBean> getCarTypeList() {
        return carTypeList;
    }
}
