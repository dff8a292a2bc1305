/*
 * Listens for connectivity changes and tells the application instance to react when a mobile or
 * Wi-Fi network is connected. Losing connectivity triggers nothing.
 */
package com.quameto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quameto.App;

public class ConnectionChangeReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		boolean success = false;
		try {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Either transport may be absent on the device, so each one is null-checked, and
				// one connected transport is enough to notify.
				if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
					success = true;
				}
			}
			if (success)
				App.getInstance().notifyNetworkChange();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
