package com.quameto.bean.api;

/**
 * Reply of the api version call: the newest app version. code is its version code (compared with
 * the installed one), title and image head the update dialog, description is HTML, url is the apk.
 */
public class ApiAppVersion {
    public int code;
    public String title;
    public String image;
    public String description;
    public String url;
}
