/*
 * Serializable holder for an html banner body with its base url, an auto flag, a delay, an image
 * url and id, an action typed by T, and the display and click notice url arrays.
 */
package com.quameto.bean.banner;

import com.quameto.bean.Action;

import java.io.Serializable;

/**
 * description : banner信息中的html级别信息
 */
public class HtmlData<T extends Serializable> implements Serializable{
    public String html;
    public Action<T> action;
    public String baseurl;
    public boolean auto;
    public String imageurl;
    public long imageid;
    public String notice_url[];
    public String click_notice_url[];
    public long delay;
}
