package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options. Only the coordinate type changes what
 * LocationClient reports ("bd09ll" gives Baidu map coordinates, anything else gcj02).
 */
public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    LocationMode locationMode = LocationMode.Battery_Saving;
    String coorType = "gcj02";
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
