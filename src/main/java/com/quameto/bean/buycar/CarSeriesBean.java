package com.quameto.bean.buycar;

import java.io.Serializable;

/**
 * A car series: id, name and picture; showPrice is shown only when hasPrice is 1, askPriceUrl is
 * its ask-lowest-price page. Opens the series detail as the extparam extra, hence Serializable.
 */
public class CarSeriesBean implements Serializable {
    private String id;
    private String name;
    private String imgUrl;
    private int hasPrice;
    private String showPrice;
    private String askPriceUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getHasPrice() {
        return hasPrice;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public String getAskPriceUrl() {
        return askPriceUrl;
    }
}
