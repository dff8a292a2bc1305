/*
 * Keeps a single RankModel, created as RankModelImpl on the first get call; later calls return it
 * without using their context.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.RankModel;
import com.quameto.common.data.impl.RankModelImpl;

public class RankModelProvider {
    static private RankModel instance;

    static public RankModel get(Context context) {
        if (instance == null) {
            instance = new RankModelImpl(context);
        }
        return instance;
    }
}
