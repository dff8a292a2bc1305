/*
 * Supplies one shared Availability backed by TimeWindowChecker; the context argument is never
 * used, because the instance is built from App.getInstance() instead.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.App;
import com.quameto.common.data.Availability;
import com.quameto.common.data.impl.TimeWindowChecker;

public class AvailabilityProvider {
    static private Availability instance;

    static public Availability get(Context context) {
        if (instance == null) {
            instance = new TimeWindowChecker(App.getInstance());
        }
        return instance;
    }

}
