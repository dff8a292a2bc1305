package com.quameto.bean;

import java.util.List;

/**
 * The experts list (DarenModel): the experts of the user's city and all experts, each shown by
 * DarenAdapter under a "同城达人（n人）" or "全部达人（n人）" header.
 */
public class DarenData {

    private List<DarenItemInfo> samecity;
    private List<DarenItemInfo> all;

    public List<DarenItemInfo> getSamecity() {
        return samecity;
    }

    public List<DarenItemInfo> getAll() {
        return all;
    }
}
