package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map controller: keeps the markers added to it and the camera
 * status last set. Before any status is set there is none (getMapStatus() returns null).
 */
public class BaiduMap {

    private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
    private MapStatus mapStatus;

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null && update.status != null) {
            mapStatus = update.status;
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
