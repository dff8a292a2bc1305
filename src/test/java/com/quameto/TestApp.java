package com.quameto;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the device: Robolectric starts this class in place of the manifest's App (its rule
 * for a class named Test + the application's name), for the start runner and every test. Before the app
 * starts, it gives the device what a device has and Robolectric leaves empty: an ANDROID_ID, and a type
 * name for Robolectric's active (mobile) network.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e81d04b76");
        NetworkInfo network = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        ReflectionHelpers.setField(network, "mTypeName", "MOBILE");
        network.setSubtype(network.getSubtype(), "EDGE");
        super.onCreate();
    }
}
