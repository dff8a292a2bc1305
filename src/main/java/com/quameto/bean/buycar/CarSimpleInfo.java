package com.quameto.bean.buycar;

import java.util.List;

/**
 * One page of car series found by the car filter (gouche/filter); isLastPage is 1 on the last
 * page.
 */
public class CarSimpleInfo {
    private List<CarSeriesBean> seriesList;
    private int isLastPage;

    public List<CarSeriesBean> getSeriesList() {
        return seriesList;
    }

    public int getIsLastPage() {
        return isLastPage;
    }
}
