/*
 * Supplies the shared loader that turns a DetailRequest into a Detail, created as DetailModel on
 * the first get call; later calls return it regardless of their context.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.bean.detail.Detail;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.impl.DetailModel;
import com.quameto.common.request.DetailRequest;

public class DetailModelProvider {
    static private DataLoader<Detail, DetailRequest> instance;

    static public DataLoader<Detail, DetailRequest> get(Context context) {
        if (instance == null) {
            instance = new DetailModel(context);
        }
        return instance;
    }
}
