package com.quameto;

import android.app.Activity;
import android.app.Application;

import com.alnolin.clientlog.ActionLogManager;
import com.frame.lib.common.ui.AppVersionHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.quameto.common.VersionUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.ServiceLocator;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.rongyun.RongYunHelper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * The application: a singleton that the rest of the code reaches through {@link #getInstance()}.
 * It does the start-up work (image pipeline, IM, client-log session, open count, install time) and
 * keeps the process-wide state that screens share: the last paused screen, the current main screen,
 * the network flag with its listeners, and the location callback of the IM's map screen.
 */
public class App extends Application implements RongIM.LocationProvider {

    /** Release channel, sent with every request as the "channel" parameter and cookie. */
    public static String channel = "official";

    /** The client-log app and product ids (the product id is the one requests carry). */
    private static final String LOG_APP_ID = "zgz";
    private static final String LOG_PRODUCT_ID = "23";

    private static App instance;

    private Class<?> activityClass;
    private Activity currentActivity;
    private boolean networkConnected = true;
    private final List<DataLoader.NetworkChangeListener> networkListeners = new ArrayList<>();
    private RongIM.LocationProvider.LocationCallback locationCallback;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Fresco's pipeline without its native libraries: Java memory chunks, the Java transcoder and
        // the platform's decoder.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);
        RongYunHelper.init(this);
        RongIM.setLocationProvider(this);
        UserPrefs.incrementAppOpenCount(this);
        UserPrefs.recordFirstInstalledTime();
        ActionLogManager.getInstance(this).initSession(LOG_APP_ID, AppVersionHelper.getImei(this), LOG_PRODUCT_ID,
                channel, VersionUtils.getVersionName(this), UserPrefs.getLatitude(this), UserPrefs.getLongitude(this),
                UserPrefs.getCityId(this), String.valueOf(UserPrefs.getCarType(this)));
        // Since API 24 a manifest receiver no longer gets CONNECTIVITY_ACTION.
        registerReceiver(new com.quameto.receiver.ConnectionChangeReceiver(),
                new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The IM's map screen reports the picked location through the callback kept here. */
    @Override
    public void onStartLocation(android.content.Context context, RongIM.LocationProvider.LocationCallback callback) {
        this.locationCallback = callback;
        context.startActivity(new android.content.Intent(context,
                com.quameto.mvp.activitys.rongyun.RongYunMapActivity.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public ServiceLocator getDataManager() {
        return ServiceLocator.getInstance(this);
    }

    /** The screen that paused last; screens opened from a push return to it. */
    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setNetworkConnected(boolean connected) {
        this.networkConnected = connected;
    }

    public boolean isNetworkConnected() {
        return networkConnected;
    }

    public void addNetworkListener(DataLoader.NetworkChangeListener listener) {
        if (!networkListeners.contains(listener)) {
            networkListeners.add(listener);
        }
    }

    public void removeNetworkListener(DataLoader.NetworkChangeListener listener) {
        networkListeners.remove(listener);
    }

    public void notifyNetworkChange() {
        for (DataLoader.NetworkChangeListener listener : new ArrayList<>(networkListeners)) {
            listener.onNetworkChange();
        }
    }
}
