/*
 * Shows a single marker on a Baidu map at the location passed in the intent. afterOnCreate binds
 * the MapView, and setMarkerView then converts the coordinates with gcj02_To_Bd09, centres the map
 * at zoom 16 and adds the marker. The lifecycle overrides forward resume, pause and destroy to the
 * MapView.
 */
package com.quameto.ui.activitys;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.quameto.BaseActivity;
import com.quameto.bean.Location;
import com.quameto.common.ActionRouter;
import com.quameto.zgz.R;

/**
 * 百度地图。
 * 
 *
 */
public class BaiduMapActivity extends BaseActivity{
    
    protected BaiduMap mBaiduMap;
    protected MapView mMapView;

    @Override
    protected void afterOnCreate() {
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        setMarkerView();
    }
    
    protected void setMarkerView() {
        Location location = (Location) ActionRouter.getIntentData(getIntent());
        // The marker is placed only when both the latitude and longitude strings are non-empty;
        // otherwise the map keeps its default view.
        if (!TextUtils.isEmpty(location.getLat()) && !TextUtils.isEmpty(location.getLon())) {
            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(Double.valueOf(location.getLat()));
            bdLocation.setLongitude(Double.valueOf(location.getLon()));
            // Treats the incoming coordinates as GCJ-02 and shifts them in place so they match
            // Baidu's BD-09 frame.
            gcj02_To_Bd09(bdLocation);
            setMapViewCenter(bdLocation.getLatitude(), bdLocation.getLongitude(), 16);
            LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon));
            mBaiduMap.addOverlay(markerOptions);
        }
    }

    /**
     * Converts (lon, lat) in place: the polar radius and angle are nudged by small sine and cosine
     * terms, then converted back, and finally 0.0065 is added to longitude and 0.006 to latitude.
     */
    public static void gcj02_To_Bd09(BDLocation loc) {
        double x = loc.getLongitude(), y = loc.getLatitude();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        x = z * Math.cos(theta);
        y = z * Math.sin(theta);
        loc.setLongitude(x + 0.0065);
        loc.setLatitude(y + 0.006);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected String getSubTitle() {
        return "位置信息";
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_map;
    }
    
    /**
     * Centre and zoom are applied together as one MapStatus update.
     */
    protected void setMapViewCenter(double latitude, double longitude, int zoom) {
        LatLng latlng = new LatLng(latitude, longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).zoom(zoom).build());
        mBaiduMap.setMapStatus(u);
    }
}
