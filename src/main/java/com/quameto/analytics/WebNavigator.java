/*
 * Opens web content by building an Intent for a web activity and starting it from the given
 * context. resolveActivityClass picks the target: a url containing the
 * CommonUtils2.getTalrevexUrl() address goes to CreditActivity, and any other url goes to
 * WebViewNormalActivity. The open methods differ only in the extras they put: is_local,
 * is_launch_main, show_close and is_form_collect.
 */
package com.quameto.analytics;

import android.content.Context;
import android.content.Intent;

import cn.com.talrevex.credits.CreditActivity;

import com.quameto.common.CommonUtils2;
import com.quameto.ui.activitys.WebViewNormalActivity;

/**
 * 跳转到webview方式
 */
public class WebNavigator {

    /**
     * 默认打开一个页面
     */
    public static void openWebPage(Context context, String title, String url) {
        // This is the only entry point that sets is_form_collect, and it puts no is_launch_main
        // extra.
        Class<?> clazz = resolveActivityClass(url);
        Intent page = new Intent(context, clazz);
        page.putExtra("title", title);
        page.putExtra("url", url);
        page.putExtra("is_local", false);
        page.putExtra("is_form_collect", true);
        context.startActivity(page);
    }

    /**
     * 解析出对应显示的activity
     */
    public static Class<?> resolveActivityClass(String url) {
        // A null or empty url keeps this default. The null check must come first because
        // url.contains would throw on a null url.
        Class<?> clazz = WebViewNormalActivity.class;
        if (url != null && !url.isEmpty() && (url.contains(CommonUtils2.getTalrevexUrl()))) {//兑吧的连接，特殊处理
            clazz = CreditActivity.class;
        }

        return clazz;
    }

    /**
     * 打开web页面
     *
     * @param isLaunchMain 是否自动打开主页面
     */
    public static void openWebPageWithMain(Context context, String title, String url, boolean isLaunchMain) {
        Class<?> clazz = resolveActivityClass(url);
        Intent page = new Intent(context, clazz);
        page.putExtra("is_launch_main", isLaunchMain);
        page.putExtra("title", title);
        page.putExtra("url", url);
        page.putExtra("is_local", false);
        context.startActivity(page);
    }

    /**
     * Puts the same extras as openWebPageWithMain, plus show_close set to true.
     */
    public static void openWebPageWithClose(Context context, String title, String url, boolean isLaunchMain) {
        Class<?> clazz = resolveActivityClass(url);
        Intent page = new Intent(context, clazz);
        page.putExtra("is_launch_main", isLaunchMain);
        page.putExtra("title", title);
        page.putExtra("url", url);
        page.putExtra("is_local", false);
        page.putExtra("show_close", true);
        context.startActivity(page);
    }

    public static void openWebPageDefault(Context context, String title, String url) {
        // The call chain is openWebPageDefault, then openWebPageNoAutoLaunch, then
        // openWebPageWithMain with isLaunchMain false.
        openWebPageNoAutoLaunch(context, title, url);
    }

    public static void openWebPageNoAutoLaunch(Context context, String title, String url) {
        openWebPageWithMain(context, title, url, false);
    }

    /**
     * 打开本地h5页面
     */
    public static void openLocalPage(Context context, String title, String url) {
        Class<?> clazz = resolveActivityClass(url);
        Intent page = new Intent(context, clazz);
        page.putExtra("title", title);
        page.putExtra("url", url);
        // This is the only method that sets is_local to true. The target activity is still chosen
        // from the url.
        page.putExtra("is_local", true);
        context.startActivity(page);
    }


}
