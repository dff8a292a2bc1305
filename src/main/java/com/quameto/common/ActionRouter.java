package com.quameto.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.Action;

import java.io.Serializable;

/**
 * Opens the screen an Action names. Page types "link" (web page) and "collct" (a collected web
 * page) open the web screen through WebNavigator; every other page type is looked up in
 * CommonConstants.RouteTable.ActivityRoutes and started with the extras "title", "url" and, when
 * the payload is Serializable, "extparam". Unknown page types open nothing. The target screens
 * read "extparam" back through the get* readers below.
 */
public class ActionRouter {

    private static final String EXTRA_PARAM = "extparam";

    public static void route(Context context, Action action) {
        if (context == null || action == null || TextUtils.isEmpty(action.pagetype)) {
            return;
        }
        if ("link".equals(action.pagetype)) {
            WebNavigator.openWebPageDefault(context, action.title, action.url);
            return;
        }
        if ("collct".equals(action.pagetype)) {
            WebNavigator.openWebPage(context, action.title, action.url);
            return;
        }
        Class target = CommonConstants.RouteTable.ActivityRoutes.routeMap.get(action.pagetype);
        if (target == null) {
            return;
        }
        Intent intent = new Intent(context, target);
        intent.putExtra("title", action.title);
        intent.putExtra("url", action.url);
        if (action.extparam instanceof Serializable) {
            intent.putExtra(EXTRA_PARAM, (Serializable) action.extparam);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void handleAction(Context context, Action action) {
        route(context, action);
    }

    public static void navigate(Context context, Action action) {
        route(context, action);
    }

    public static void open(Context context, Action action) {
        route(context, action);
    }

    public static void start(Context context, Action action) {
        route(context, action);
    }

    /**
     * The routed payload ("extparam"), or null.
     */
    public static Serializable getIntentSerializable(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getSerializableExtra(EXTRA_PARAM);
    }

    public static Serializable getIntentData(Intent intent) {
        return getIntentSerializable(intent);
    }

    public static Serializable getParam(Intent intent) {
        return getIntentSerializable(intent);
    }

    public static Serializable parse(Intent intent) {
        return getIntentSerializable(intent);
    }

    public static Serializable parseIntent(Intent intent) {
        return getIntentSerializable(intent);
    }

    /**
     * The payload as text: a String payload as it is, any other (a JSON object Gson left as a
     * map) as its JSON.
     */
    public static Serializable getRouteData(Intent intent) {
        Serializable data = getIntentSerializable(intent);
        if (data == null || data instanceof String) {
            return data;
        }
        return new Gson().toJson(data);
    }
}
