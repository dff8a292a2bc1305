/*
 * Lazily creates one PriceRequest, held as a VipPriceLoader in a static field, and returns that
 * object on every later call whatever context is passed.
 */
package com.quameto.common.provider2;

import android.content.Context;

import com.quameto.common.data.VipPriceLoader;
import com.quameto.common.vip.PriceRequest;

public class CarServiceProvider {
    private static VipPriceLoader instance;

    public static VipPriceLoader getCarService(Context context) {
        if(null == instance) {
            instance = new PriceRequest(context);
        }
        return instance;
    }
}
