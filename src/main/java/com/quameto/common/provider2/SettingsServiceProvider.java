/*
 * Lazily creates one CheckStatusRequest, held as a VipStatusLoader in a static field, and returns
 * that object on every later call whatever context is passed.
 */
package com.quameto.common.provider2;

import android.content.Context;

import com.quameto.common.data.VipStatusLoader;
import com.quameto.common.vip.CheckStatusRequest;

public class SettingsServiceProvider {
    private static VipStatusLoader instance;

    public static VipStatusLoader getSettingsService(Context context) {
        if (null == instance) {
            instance = new CheckStatusRequest(context);
        }

        return instance;
    }
}
