package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The signs of one category, read from the raw JSON file the category names; passed whole to the
 * detail pager, hence Serializable.
 */
public class BiaozhiGridList implements Serializable {
    private List<BiaozhiGridItem> biaozhilist;

    public List<BiaozhiGridItem> getBiaozhilist() {
        return biaozhilist;
    }
}
