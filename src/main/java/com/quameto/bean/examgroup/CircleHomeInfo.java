/*
 * Holds one set of values as plain fields: a title, a group key, two int values (articletip and
 * authortip), a list of strings and two Action<CollectItem> objects. Setters store each value
 * unchanged and getters return it; no method computes, checks or links fields.
 */
package com.quameto.bean.examgroup;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

import java.util.List;

public class CircleHomeInfo {

    private Action<CollectItem> groupaction;
    private int articletip;
    private int authortip;
    /**
     * The setter keeps the caller's list reference without copying, so later changes to that list
     * are visible through getLstusers; it stays null until set.
     */
    private List<String> lstusers;
    private Action<CollectItem> wishaction;
    private String title;
    private String groupkey;

    public void setGroupkey(String groupkey) {
        this.groupkey = groupkey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWishaction(Action<CollectItem> wishaction) {
        this.wishaction = wishaction;
    }

    public void setLstusers(List<String> lstusers) {
        this.lstusers = lstusers;
    }

    public void setAuthortip(int authortip) {
        this.authortip = authortip;
    }

    public void setArticletip(int articletip) {
        this.articletip = articletip;
    }

    public void setGroupaction(Action<CollectItem> groupaction) {
        this.groupaction = groupaction;
    }

    public String getGroupkey() {
        return groupkey;
    }

    public String getTitle() {
        return title;
    }

    public Action<CollectItem> getWishaction() {
        return wishaction;
    }

    public List<String> getLstusers() {
        return lstusers;
    }

    public int getAuthortip() {
        return authortip;
    }

    public int getArticletip() {
        return articletip;
    }

    public Action<CollectItem> getGroupaction() {
        return groupaction;
    }


}
