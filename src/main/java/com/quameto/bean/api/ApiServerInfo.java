package com.quameto.bean.api;

/**
 * Reply of the user-api saveuser call ({@code {"errorCode":"0"}}). The code is a string; "0" means
 * the profile was stored.
 */
public class ApiServerInfo {

    public String errorCode;
}
