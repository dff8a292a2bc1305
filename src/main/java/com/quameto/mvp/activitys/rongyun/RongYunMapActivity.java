/*
 * Lets the user pick a location for a chat message by panning a map under a fixed center pin, then
 * reports the pick through the app-wide location callback. On create it adds the pin and starts
 * the location client, and each fix it delivers recenters the map. Tapping the right-hand button
 * reverse-geocodes the map center. The result is shifted from BD-09 to GCJ-02 and wrapped, with a
 * static snapshot URL, into a LocationMessage. Failures go to the same callback's onFailure, and
 * finish stops the location client started in afterOnCreate.
 */
package com.quameto.mvp.activitys.rongyun;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quameto.App;
import com.quameto.ui.activitys.BaiduMapActivity;
import com.quameto.zgz.R;

import io.rong.message.LocationMessage;

public class RongYunMapActivity extends BaiduMapActivity implements BDLocationListener {

    /**
     * Format arguments are longitude then latitude, for both the center and the marker.
     */
    private String mSnapUrl = "http://api.map.baidu.com/staticimage?center=%f,%f&width=500&height=400&zoom=16&markers=%f,%f&markerStyles=m,A";
    private FrameLayout mContainer;
    private LocationClient mLocationClient;

    @Override
    protected void setMarkerView() {

    }

    @Override
    protected void afterOnCreate() {
        super.afterOnCreate();
        mContainer = (FrameLayout) findViewById(R.id.mapContainer);


        showRight();
        setRightText("完成");
        setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapStatus mapStatus = mBaiduMap.getMapStatus();
                if (mapStatus != null) {
                    searchCity(mapStatus);
                } else {
                    App.getInstance().getLocationCallback().onFailure("定位失败!");
                }
                // finish runs right after the geocode request is sent, before its reply comes
                // back.
                finish();
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered in the container, the pin sits over the map's center point, which is the spot
        // searchCity looks up.
        layoutParams.gravity = Gravity.CENTER;
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.map_icon);
        mContainer.addView(image, layoutParams);

        startBDLocation();
    }

    private void finishSelected(double lat, double lng, String addr) {
        // Uses the unconverted coordinates. For example, lat 39.9 and lng 116.4 give
        // center=116.400000,39.900000, since %f prints six decimals.
        Uri imageUri = Uri.parse(String.format(mSnapUrl, lng, lat, lng, lat));
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(lat);
        bdLocation.setLongitude(lng);
        // Converted in place, so the message carries GCJ-02 coordinates while the snapshot keeps
        // the original ones.
        bd09_To_Gcj02(bdLocation);
        LocationMessage locationMessage = LocationMessage.obtain(bdLocation.getLatitude(), bdLocation.getLongitude(), addr, imageUri);
        App.getInstance().getLocationCallback().onSuccess(locationMessage);
        finish();
    }

    @Override
    protected String getSubTitle() {
        return "选取位置";
    }

    @Override
    public void finish() {
        // Assumes afterOnCreate has already created mLocationClient.
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(this);
        super.finish();
    }

    private void startBDLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // Battery-saving mode, bd09ll coordinates, with address; the client keeps reporting until
        // finish stops it.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 将百度 BD-09 坐标转换为 GCJ-02 坐标
     */
    public static void bd09_To_Gcj02(BDLocation bdLocation) {
        // Removes a fixed offset, turns the point into radius z and angle theta with small sine
        // and cosine corrections, then converts back to longitude and latitude. Example: lng 116.4
        // gives x = 116.3935 before the correction.
        double x = bdLocation.getLongitude() - 0.0065;
        double y = bdLocation.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double lng = z * Math.cos(theta);
        double lat = z * Math.sin(theta);
        bdLocation.setLongitude(lng);
        bdLocation.setLatitude(lat);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // Every fix recenters the map at zoom 16, not just the first one.
            setMapViewCenter(location.getLatitude(), location.getLongitude(), 16);
        }
    }

    private void searchCity(MapStatus mapStatus) {
        // 根据地图中心点反查地址
        final GeoCoder coder = GeoCoder.newInstance();
        // Looks up the map's current center, not the device's own fix.
        final ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(new LatLng(mapStatus.target.latitude, mapStatus.target.longitude));
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The coder is destroyed on every reply, before the result is checked.
                coder.destroy();
                // A missing result or location reports failure and sends no message.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.getLocation() == null) {
                    App.getInstance().getLocationCallback().onFailure("定位失败!");
                    return;
                }
                finishSelected(reverseGeoCodeResult.getLocation().latitude, reverseGeoCodeResult.getLocation().longitude, reverseGeoCodeResult.getAddress());
            }
        });
        coder.reverseGeoCode(option);
    }
}
