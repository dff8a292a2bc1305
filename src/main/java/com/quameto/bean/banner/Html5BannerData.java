package com.quameto.bean.banner;

import java.io.Serializable;
import java.util.List;

/**
 * The HTML banners of the practice page (practopbanad). interval is the refresh period in seconds;
 * savedTime is set locally when the data arrives.
 */
public class Html5BannerData implements Serializable {
    public long interval;
    public long savedTime;
    public List<HtmlData> data;
}
