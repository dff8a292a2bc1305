package com.quameto.bean;

import java.io.Serializable;

/**
 * A driving school of the jxlist reply: id, name and the pinyin the list is sorted and searched
 * by ("#" sorts first).
 */
public class School implements Serializable {

    private String id;
    private String name;
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin == null ? "" : pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
