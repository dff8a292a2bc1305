package com.quameto.bean;

import com.quameto.bean.newcar.HotCarType;

import java.util.List;

/**
 * The result of the older new-car request: its hot-selling car rankings.
 */
public class ResultBuyCar {
    private List<HotCarType> hotcar;

    public List<HotCarType> getHotcar() {
        return hotcar;
    }
}
