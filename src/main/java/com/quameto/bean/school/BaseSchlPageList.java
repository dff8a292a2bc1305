package com.quameto.bean.school;

import java.util.List;

/**
 * One page of a school, coach or sparring-partner list: the items, the page index the server
 * returned and whether it is the last page.
 */
public class BaseSchlPageList<T extends BaseSchoolItem> {
    private List<T> infolist;
    private boolean lastpage;
    private int pageindex;

    public List<T> getInfolist() {
        return infolist;
    }

    public boolean isLastpage() {
        return lastpage;
    }

    public int getPageindex() {
        return pageindex;
    }
}
