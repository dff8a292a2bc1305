package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix: a latitude and a longitude, as LocationClient reports
 * them and as the app's coordinate converters rewrite them.
 */
public class BDLocation {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
