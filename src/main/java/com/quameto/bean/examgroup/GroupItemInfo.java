/*
 * Holds one entry's text, a cateid string, two strings named normalicon and hightedicon, and an
 * Action<CollectItem> as plain fields. Setters store values unchanged and getters return them,
 * with no checks or derived values.
 */
package com.quameto.bean.examgroup;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

public class GroupItemInfo {

    /**
     * Typed by CollectItem, like most other Action fields in this package; it stays null until
     * setAction is called.
     */
    private Action<CollectItem> action;
    private String hightedicon;
    private String cateid;
    private String normalicon;
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public Action<CollectItem> getAction() {
        return action;
    }

    public void setAction(Action<CollectItem> action) {
        this.action = action;
    }

    public String getHightedicon() {
        return hightedicon;
    }

    public void setHightedicon(String hightedicon) {
        this.hightedicon = hightedicon;
    }

    public String getNormalicon() {
        return normalicon;
    }

    public void setNormalicon(String normalicon) {
        this.normalicon = normalicon;
    }
}
