package com.quameto.bean.banner;

/**
 * Reply of the richman banadplus and ad calls, read as plain fields: code 0 is success and
 * result holds one banner list per requested slot.
 */
public class AllBannerData {
    public int code;
    public String msg;
    public AllBannerResult result;
}
