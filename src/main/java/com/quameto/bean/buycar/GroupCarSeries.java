package com.quameto.bean.buycar;

import java.util.List;

/**
 * A named group of car series: one section of a brand's series list.
 */
public class GroupCarSeries {
    private String groupName;
    private List<CarSeriesBean> seriesList;

    public String getGroupName() {
        return groupName;
    }

    public List<CarSeriesBean> getSeriesList() {
        return seriesList;
    }
}
