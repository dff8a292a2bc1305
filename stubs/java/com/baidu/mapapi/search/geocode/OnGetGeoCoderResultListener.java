package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu geocoder's result listener.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
