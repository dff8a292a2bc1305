package com.quameto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quameto.bean.push.PushBean;
import com.quameto.common.PushHelper;
import com.quameto.ui.activitys.NewHomeActivity;

import org.json.JSONObject;

/**
 * Receives the push service's message broadcast (action com.quameto.PUSH_MESSAGE, the JSON payload
 * in the byte-array extra "payload"), which PushHelper turns into a notification, and the tap on a
 * push notification (NotificationReminder.showPushNotification puts the push content in the extra
 * "content") and opens what the push names. A home-tab push ("TB") opens nothing by itself: the
 * home screen is brought up with the content and switches to the tab.
 */
public class GeTuiReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] payload = intent.getByteArrayExtra("payload");
        if (payload != null) {
            try {
                PushHelper helper = PushHelper.getInstance();
                helper.onPush(context, helper.parsePushBean(new JSONObject(new String(payload, "UTF-8"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        PushBean.Content content = (PushBean.Content) intent.getSerializableExtra("content");
        if (content == null || content.getAction() == null) {
            return;
        }
        String tab = PushHelper.getInstance().dispatchContent(content);
        if (!TextUtils.isEmpty(tab)) {
            Intent home = new Intent(context, NewHomeActivity.class);
            home.putExtra("push_content", content);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(home);
        }
    }
}
