package com.quameto.bean;

import java.io.Serializable;

/**
 * A map position (GCJ-02) as the detail page sends it to the map screen: latitude and longitude
 * as text.
 */
public class Location implements Serializable {

    private String lat;
    private String lon;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
