package com.quameto.bean.buycar;

import java.io.Serializable;

/**
 * A trim of a car series. Each price is shown only when its flag is 1: salePrice (hasPrice),
 * savePrice (hasSavePrice) and the guide price orgPrice (hasGuidePrice). askPirceUrl is its
 * ask-lowest-price page.
 */
public class CarTypeBean implements Serializable {
    private String name;
    private String askPirceUrl;
    private int hasPrice;
    private String salePrice;
    private int hasSavePrice;
    private String savePrice;
    private int hasGuidePrice;
    private String orgPrice;

    public String getName() {
        return name;
    }

    public String getAskPirceUrl() {
        return askPirceUrl;
    }

    public int getHasPrice() {
        return hasPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public int getHasSavePrice() {
        return hasSavePrice;
    }

    public String getSavePrice() {
        return savePrice;
    }

    public int getHasGuidePrice() {
        return hasGuidePrice;
    }

    public String getOrgPrice() {
        return orgPrice;
    }
}
