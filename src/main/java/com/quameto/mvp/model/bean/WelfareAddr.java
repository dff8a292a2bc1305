package com.quameto.mvp.model.bean;

/**
 * The delivery address given for a redeemed gift.
 */
public class WelfareAddr {
    private String name;
    private String mobile;
    private String address;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
