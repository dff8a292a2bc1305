/*
 * Lazily creates one CancelPayRequest, held as a TextLoader in a static field, and returns that
 * object on every later call whatever context is passed.
 */
package com.quameto.common.provider2;

import android.content.Context;

import com.quameto.common.data.TextLoader;
import com.quameto.common.vip.CancelPayRequest;

public class AccountServiceProvider {
    private static TextLoader instance;

    public static TextLoader getAccountService(Context context) {
        if(null == instance) {
            instance = new CancelPayRequest(context);
        }

        return instance;
    }
}
