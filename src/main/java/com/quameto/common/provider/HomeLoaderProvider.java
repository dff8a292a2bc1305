/*
 * Caches three unrelated loaders: one for ApiHomeAD data, one for ApiAppVersion data and one
 * EvaluateLoader. Each is created lazily by its own getter and shared afterwards.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.bean.api.ApiAppVersion;
import com.quameto.bean.api.ApiHomeAD;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.EvaluateLoader;
import com.quameto.common.data.impl.AppVersionLoader;
import com.quameto.common.data.impl.HomeAdLoader;
import com.quameto.common.data.impl.HomeEvaluateLoader;

public class HomeLoaderProvider {
    static private DataLoader<ApiHomeAD, Void> homeAdLoader;
    static private DataLoader<ApiAppVersion, Void> appVersionLoader;
    static private EvaluateLoader evaluateLoader;

    /**
     * Only this getter passes the application context, so the cached HomeAdLoader is built from
     * that rather than from the caller's context. The first call therefore needs a non-null
     * context.
     */
    static public final DataLoader<ApiHomeAD, Void> getHomeAd(Context context) {
        if (homeAdLoader == null) {
            homeAdLoader = new HomeAdLoader(context.getApplicationContext());
        }
        return homeAdLoader;
    }

    static public EvaluateLoader getAppService(Context context) {
        if (evaluateLoader == null) {
            evaluateLoader = new HomeEvaluateLoader(context);
        }
        return evaluateLoader;
    }

    static public DataLoader<ApiAppVersion, Void> getAppVersion(Context context) {
        if (appVersionLoader == null) {
            appVersionLoader = new AppVersionLoader(context);
        }
        return appVersionLoader;
    }
}
