package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu geocoder's forward-lookup result. The app asks only for reverse lookups,
 * so none is ever produced here.
 */
public class GeoCodeResult {
}
