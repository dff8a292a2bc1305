/*
 * Keeps one SettingsStore, built as SettingsStoreImpl with the context of the first get call;
 * later calls return it and ignore their context.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.SettingsStore;
import com.quameto.common.data.impl.SettingsStoreImpl;

public class SettingsStoreProvider {
    private static SettingsStore instance;
    public static SettingsStore get(Context context) {
        if (instance == null) {
            instance = new SettingsStoreImpl(context);
        }
        return instance;
    }
}
