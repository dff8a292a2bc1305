package com.quameto.bean;

import java.util.List;

/**
 * A list of sign or icon categories, read from a raw JSON file (biaozhi_list_top or the file a
 * category's action names).
 */
public class BiaozhiCategoryList {
    private List<BiaozhiCategoryItem> categorylist;

    public List<BiaozhiCategoryItem> getCategorylist() {
        return categorylist;
    }
}
