package com.quameto.bean.api;

/**
 * Reply of the api homead call: a full-screen web ad shown on the home screen about once in round
 * launches (round 0 means never). title heads the popup and url is the page loaded in it.
 */
public class ApiHomeAD {
    public int round;
    public String title;
    public String url;
}
