package com.quameto.bean;

/**
 * A country cell of the car-logo grid (BiaozhiGridAdapter type 1): its name under its image.
 */
public class Country extends BaseBiaozhiGridItem {
    private int id;
    private String name;

    /** What carbrand/brandlist takes as countryid. */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
