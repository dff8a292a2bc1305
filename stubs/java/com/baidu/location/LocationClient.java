package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client: the device's position comes from one setting, the
 * string resource {@code stub_location} ("latitude,longitude" in gcj02, see
 * res/values/stub_location.xml). start() reports it once, on the main thread, to every registered
 * listener while the client is still started; with coordinate type "bd09ll" it is converted to
 * Baidu map coordinates first. A setting that does not parse gives no fix.
 */
public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readSetting();
            if (!started || location == null) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation readSetting() {
        String[] parts = context.getString(R.string.stub_location).split(",");
        BDLocation location = new BDLocation();
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return null;
        }
        if ("bd09ll".equalsIgnoreCase(option.coorType)) {
            // gcj02 -> bd09: the usual small polar correction and shift.
            double x = location.getLongitude(), y = location.getLatitude();
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            location.setLongitude(z * Math.cos(theta) + 0.0065);
            location.setLatitude(z * Math.sin(theta) + 0.006);
        }
        return location;
    }
}
