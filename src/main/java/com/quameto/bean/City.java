package com.quameto.bean;

import java.io.Serializable;

/**
 * A city of the bundled city list (raw city_list): its id (the server's city id), its name, the id
 * of its province and the pinyin the picker sorts and indexes by.
 */
public class City implements Serializable {

    private String id;
    private String name;
    private String proid;
    private String pinyin;

    public City() {
    }

    public City(String id, String name, String proid) {
        this.id = id;
        this.name = name;
        this.proid = proid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getPinyin() {
        return pinyin == null ? "" : pinyin;
    }
}
