package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu geocoder: reverse lookups are answered from a small built-in table of
 * cities (approximate centres): the address is that of the city nearest to the point (great-circle
 * distance), and the result carries the point asked about. The listener is called on the main
 * thread, after reverseGeoCode returns.
 */
public class GeoCoder {

    private static final Object[][] CITIES = {
            {"北京市", 39.9042, 116.4074},
            {"天津市", 39.3434, 117.3616},
            {"上海市", 31.2304, 121.4737},
            {"重庆市", 29.5630, 106.5516},
            {"广东省广州市", 23.1291, 113.2644},
            {"广东省深圳市", 22.5431, 114.0579},
            {"浙江省杭州市", 30.2741, 120.1551},
            {"江苏省南京市", 32.0603, 118.7969},
            {"湖北省武汉市", 30.5928, 114.3055},
            {"四川省成都市", 30.5728, 104.0668},
            {"陕西省西安市", 34.3416, 108.9398},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        final String address = nearestCity(point.latitude, point.longitude);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(point, address));
                }
            }
        });
        return true;
    }

    static String nearestCity(double lat, double lng) {
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double d = distance(lat, lng, (Double) city[1], (Double) city[2]);
            if (d < bestDistance) {
                bestDistance = d;
                best = (String) city[0];
            }
        }
        return best;
    }

    /** Great-circle distance in kilometres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
