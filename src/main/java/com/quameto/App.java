package com.quameto;

import android.app.Application;

/**
 * The application: a singleton that the rest of the code reaches through {@link #getInstance()}.
 */
public class App extends Application {

    /** Release channel, sent with every request as the "channel" parameter and cookie. */
    public static String channel = "official";

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
