package com.quameto.bean;

/**
 * A traffic sign: its image (imageurl), its name and what it means.
 */
public class BiaozhiGridItem extends BaseBiaozhiGridItem {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
