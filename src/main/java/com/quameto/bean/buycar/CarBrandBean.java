package com.quameto.bean.buycar;

import java.io.Serializable;

/**
 * A car brand: its id (what gouche/series takes as brandid), name and logo.
 */
public class CarBrandBean implements Serializable {
    private String id;
    private String brandName;
    private String brandPicUrl;

    public String getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandPicUrl() {
        return brandPicUrl;
    }
}
