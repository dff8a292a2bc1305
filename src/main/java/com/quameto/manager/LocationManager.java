/*
 * Runs a single Baidu location fix and saves the result. startLocation sets up a LocationClient in
 * battery-saving mode with gcj02 coordinates and address data, registers the inner listener and
 * starts the client. The first callback writes the latitude and longitude as strings both to the
 * fields and to UserPrefs, then stops the client. The listener uses the manager's context and
 * client fields, so it must only run after startLocation has set them.
 */
package com.quameto.manager;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quameto.db.helper.UserPrefs;

public class LocationManager {
	
	private static LocationManager instance;
	
	private Context context;
	
	private LocationClient locationClient;
	
	private LocationListenerImpl locationListener;
	
	private String longitude;
	
	private String latitude;
	
	private LocationManager(Context ctx) {
		context = ctx;
	}
	
	/**
	 * Only the application context from the first call is kept. Later contexts are ignored.
	 */
	public static LocationManager getInstance(Context ctx){
		if(instance == null){
			instance = new LocationManager(ctx.getApplicationContext());
		}
		return instance;
	}
	
	public void startLocation(){
		// Each call creates a new client and listener and overwrites both fields. The callback
		// stops whichever client the field holds when it runs.
		locationClient = new LocationClient(context);
		locationListener = new LocationListenerImpl();
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("gcj02");
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		locationClient.setLocOption(option);
		locationClient.start();
	}
	
	class LocationListenerImpl implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// Doubles are turned into text by concatenation, so a latitude of 39.5 is saved as
			// "39.5".
			latitude = loc.getLatitude() + "";
			longitude = loc.getLongitude() + "";
			UserPrefs.setLatitude(context, latitude);
			UserPrefs.setLongitude(context, longitude);
			// Stopping after the first result makes each startLocation call a one-shot fix. The
			// isStarted check skips stop when the client is already stopped.
			if(locationClient.isStarted()){
				locationClient.stop();
			}
		}

	}

}
