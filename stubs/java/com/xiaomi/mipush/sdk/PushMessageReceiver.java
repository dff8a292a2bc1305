package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the Xiaomi push SDK's receiver base. What the push service would deliver arrives as
 * a broadcast to the app's receiver (declared in the manifest for both actions below):
 * ACTION_MESSAGE with the string extras "content", "title", "description" and the int extra
 * "pass_through" gives onReceiveMessage; ACTION_COMMAND_RESULT with "command", the string-list
 * extra "arguments", the long extra "result_code" and "reason" gives onCommandResult
 * (MiPushClient sends these for its commands).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.xiaomi.mipush.sdk.MESSAGE";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.sdk.COMMAND_RESULT";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onReceiveMessage(context, new MiPushMessage(intent.getStringExtra("content"), intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getIntExtra("pass_through", 0)));
        } else if (ACTION_COMMAND_RESULT.equals(intent.getAction())) {
            ArrayList<String> arguments = intent.getStringArrayListExtra("arguments");
            onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra("command"), arguments,
                    intent.getLongExtra("result_code", -1), intent.getStringExtra("reason")));
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
