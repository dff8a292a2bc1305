package com.quameto.bean.banner;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of one ad slot, cached per slot in a banner_*_json_txt file. code is the slot's
 * version string; the home slot uses the numeric version instead.
 */
public class BannerDataList<T extends Serializable> implements Serializable {
    public String code;
    public int version;
    public List<BannerData<T>> data;
}
