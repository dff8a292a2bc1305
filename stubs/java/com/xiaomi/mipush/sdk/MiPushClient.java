package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Stand-in for the Xiaomi push SDK's client. setAlias keeps the alias on the device and answers
 * with a COMMAND_SET_ALIAS result broadcast to the app's PushMessageReceiver (result 0 with the
 * alias as argument; an empty alias fails with result 1).
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    private static String alias;

    public static void setAlias(Context context, String alias, String category) {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(alias);
        boolean ok = !TextUtils.isEmpty(alias);
        if (ok) {
            MiPushClient.alias = alias;
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT).setPackage(context.getPackageName());
        intent.putExtra("command", COMMAND_SET_ALIAS);
        intent.putStringArrayListExtra("arguments", arguments);
        intent.putExtra("result_code", ok ? 0L : 1L);
        intent.putExtra("reason", ok ? null : "empty alias");
        context.sendBroadcast(intent);
    }
}
