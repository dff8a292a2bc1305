package com.quameto.bean;

import java.io.Serializable;

/**
 * A cell of the sign and logo grids: every kind shows the image at imageurl. Lists of these travel
 * in intents, hence Serializable.
 */
public class BaseBiaozhiGridItem implements Serializable {
    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }
}
