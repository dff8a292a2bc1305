/*
 * Describes one banner item as public fields with no logic: title and content text, icon and image
 * urls, an image id, optional html, an action typed by T, a client log, and the display and click
 * notice url arrays.
 */
package com.quameto.bean.banner;

import com.quameto.bean.Action;
import com.quameto.bean.Clientlog;

import java.io.Serializable;

/**
 * description : 通用的banner信息类
 */
public class BannerData<T extends Serializable> {

    public String title;
    public String content;
    public String iconurl;
    public String imageurl;
    public Action<T> action;
    public Clientlog clientlog;
    public String html;
    public String[] notice_url;                                            //广告notice url
    public String[] click_notice_url;                                      //广告点击notice url
    public long   imageid;
}
