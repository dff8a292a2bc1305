/*
 * Writes a WebView cookie and flushes cookie storage before and after the write.
 */
package com.quameto.common;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieUtils {

    /**
     * The cookie string is key + "=" + value, with no attributes.
     */
    public static void setCookie2(Context context, String url, String domain,
                                  String key, String value) {
        syncCookies(context);
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setCookie(url, key + "=" + value);
        syncCookies(context);
    }

    //同步cookie
    private static void syncCookies(Context context) {
        // API levels above 21 use flush(), while 21 and below create and sync a CookieSyncManager.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }
}
