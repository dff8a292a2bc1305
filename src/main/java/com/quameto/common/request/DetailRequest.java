/*
 * Request for a detail page, always sent with method 0 whatever setMethod stored. The query
 * carries the detail type plus longitude and latitude when present. Most public fields are not
 * read by this class and travel only through Serializable, for example under KEY_DETAIL_PARAMS.
 */
package com.quameto.common.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页的请求参数封装类
 */
public class DetailRequest extends BaseRequest {
    public static final String KEY_DETAIL_PARAMS = "detail_params";

    public String detailType;//详情页的类型
    public long id;//该详情的id标识
    public String jxid;
    public String jxname;
    public String carType;
    public String lon;
    public String lat;
    public boolean isyouhui;
    public String yhuiprice;
    public String diffprice;
    public String nomalprice;
    public String prizename;
    public boolean isFromBanner; //标识该详情页是否来自banner
    public String infoid;
    public String classType;
    public int type;


    /**
     * 给URL添加路径
     *
     * @param str 路径名称
     */
    public void appendPath(String str) {
        // Uses the id current at call time, so set id first: id 7 with "signup" gives
        // detail/7/signup.
        setTailUrl("detail/" + id + "/" + str);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", detailType);
        // Empty or null coordinates are left out of the query rather than sent blank.
        if (!TextUtils.isEmpty(lon)) {
            map.put("lon", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            map.put("lat", lat);
        }
        return map;
    }

    @Override
    public String toString() {
        return "DetailParams{" + "detailType='" + detailType + '\'' + ", id=" + id + '}';
    }
}
