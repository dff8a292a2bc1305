/*
 * Receives payloads from the Xiaomi push SDK, parses the JSON content into a PushBean and routes
 * it on the pass-through flag. Pass-through messages become notifications or direct activity
 * launches here. Other messages open a web page or go to PushMessageHandler. Payload type "1" is a
 * web link gated by v == 1, and type "3" carries an action and type pair inside content. The
 * helper methods build push-marked intents with FLAG_ACTIVITY_NEW_TASK, which Android requires
 * when starting activities from a receiver context.
 */
package com.quameto.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.push.PushBean;
import com.quameto.common.CommonConstants;
import com.quameto.common.NotificationReminder;
import com.quameto.common.Logger;
import com.quameto.common.data.CollectItem;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.activitys.PicIconActivity;
import com.quameto.ui.activitys.examgroup.message.MessageActivity;
import com.quameto.ui.activitys.examgroup.message.PushMessageHandler;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

/**
 * 小米推送消息
 */
public class XiaomiPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaomiPush";

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        // Any failure in parsing or routing ends in the catch below and is only logged. This
        // includes a missing content object, an unparsable n, or a type with no piece after the
        // dollar.
        try {
            String str = message.getContent();
            JSONObject jsonObject = new JSONObject(str);
            PushBean url = getPushBean(jsonObject);
            // Pass-through payloads are turned into notifications or launches right here, while
            // other messages fall through to the else branch.
            if (message.getPassThrough() == 1) {
                // Type is trimmed in this branch only, because the else branch compares it
                // untrimmed. So " 1" matches here but not there.
                if (url.getType().trim().equals("1")) {
                    if (url.getV() == 1) {
                        postNotification(context, url, message.getTitle(), message.getDescription());
                    }
                } else if (url.getType().trim().equals("3")) {
                    PushBean.Content content = url.getContent();
                    String action = content.getAction();
                    String type = content.getType();
                    // The content type is split on "$" into a prefix and a value. For example,
                    // "D$123" opens topic 123, and "M$x" opens the message list for type x.
                    if (action != null && action.equals("n")) {
                        String[] typeArray = type.split("[$]");
                        if (typeArray[0].equals("D")) {
                            // The payload's n string is parsed into the int argument; for example,
                            // "7" becomes 7.
                            NotificationReminder.showActivityNotification(getTopicIntent(context, typeArray[1]),
                                    null, message.getTitle(), message.getDescription(), Integer.valueOf(
                                            url.getN()).intValue());
                        } else if (typeArray[0].equals("M")) {
                            NotificationReminder.showActivityNotification(getMessageIntent(context, typeArray[1]),
                                    null, message.getTitle(), message.getDescription(), Integer.valueOf(
                                            url.getN()).intValue());
                        } else if (typeArray[0].equals("TT") || typeArray[0].equals("ZN")) {
                            if (typeArray[0].equals("TT") && typeArray[1].equals("101")) {
                                Intent intent = new Intent(context, DriverExamNewsActivity.class);
                                intent.putExtra("is_from_push", true);
                                intent.putExtra("is_launch_main", true);
                                intent.putExtra("is_local", false);
                                intent.putExtra("url", typeArray[1]);
                                intent.putExtra("title", content.getTitle());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else if (typeArray[0].equals("ZN")) {
                                Class<?> c = DriverExamNewsActivity.class;
                                if (typeArray[1].equals("202")) {
                                    c = PicIconActivity.class;
                                }
                                Intent intent = new Intent(context, c);
                                intent.putExtra("is_from_push", true);
                                intent.putExtra("is_launch_main", true);
                                intent.putExtra("is_local", false);
                                intent.putExtra("url", typeArray[1]);
                                intent.putExtra("title", content.getTitle());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    } else if (content.getAction().equals("k")) {
                        NotificationReminder.showActivityNotification(getWebIntent(context,
                                content.getTitle(), content.getType()), null, message.getTitle(),
                                message.getDescription(), Integer.valueOf(url.getN()).intValue());
                    }
                }
            } else {
                if (url.getType().equals("1")) {
                    if (url.getV() == 1) {
                        // Non-pass-through link messages open the page directly rather than
                        // posting a notification.
                        context.startActivity(getLaunchWebIntent(context, url));
                    }
                } else if (url.getType().equals("3")) {
                    // Type 3 content is left entirely to PushMessageHandler on this path.
                    PushMessageHandler.getInstance().handlePush(context, url.getContent());
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, "push data error " + e.getMessage());
        }
    }

    private Intent getWebIntent(Context context, String content, String url) {
        // WebNavigator picks the target activity from the url. The parameter named content carries
        // the page title.
        Class<?> target = WebNavigator.resolveActivityClass(url);
        Intent intent = new Intent(context, target);
        intent.putExtra("url", url);
        intent.putExtra("title", content);
        intent.putExtra("is_from_push", true);
        intent.putExtra("is_launch_main", true);
        intent.putExtra("is_local", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Intent getTopicIntent(Context context, String id) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        // The topic id travels inside a CollectItem under the extparam extra rather than as a
        // plain string.
        CollectItem ext = new CollectItem();
        ext.setInfoid(id);
        intent.putExtra("extparam", ext);
        intent.putExtra("is_from_push", true);
        intent.putExtra("is_launch_main", true);
        intent.putExtra("is_local", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Intent getMessageIntent(Context context, String type) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("is_from_push", true);
        intent.putExtra("is_launch_main", true);
        intent.putExtra("is_local", false);
        // The value taken from the push string is stored under the shared message-type key.
        intent.putExtra(CommonConstants.MessageKeys.messageTypeKey, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Intent getLaunchWebIntent(Context context, PushBean bean) {
        // The content type doubles as the url: it both selects the activity and fills the url
        // extra.
        Class<?> c = WebNavigator.resolveActivityClass(bean.getContent().getType());
        Intent intent = new Intent(context, c);
        intent.putExtra("title", bean.getContent().getTitle());
        intent.putExtra("url", bean.getContent().getType());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_from_push", true);
        intent.putExtra("is_launch_main", true);
        intent.putExtra("is_local", false);
        return intent;
    }

    /**
     * Missing top-level fields become empty strings or 0 through the opt getters, so a missing v
     * fails the v == 1 check. The content object itself must be present, because cjson is
     * dereferenced without a check.
     */
    private PushBean getPushBean(JSONObject jsonObject) {
        PushBean pushBean = new PushBean();
        pushBean.setN(jsonObject.optString("n"));
        pushBean.setPushsource(jsonObject.optLong("pushsource"));
        pushBean.setSlot(jsonObject.optString("slot"));
        pushBean.setTitle(jsonObject.optString("title"));
        pushBean.setV(jsonObject.optLong("v"));
        pushBean.setType(jsonObject.optString("type"));

        JSONObject cjson = jsonObject.optJSONObject("content");

        PushBean.Content content = new PushBean.Content();
        // Content uses numeric keys: "1" maps to type, "2" to action and "3" to title.
        content.setType(cjson.optString("1"));
        content.setAction(cjson.optString("2"));
        content.setTitle(cjson.optString("3"));

        pushBean.setContent(content);

        return pushBean;
    }

    private void postNotification(Context context, PushBean pushBean, String title, String des) {
        if (pushBean != null) {
            // n must parse as an int: "12" gives 12, while an empty n throws
            // NumberFormatException, which is caught in onReceiveMessage.
            NotificationReminder.showActivityNotification(getLaunchWebIntent(context, pushBean), null, title, des,
                    Integer.valueOf(pushBean.getN()).intValue());
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first command argument is kept, or null when there are none. It is what gets
        // logged after a successful set-alias.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Result code 0 means registration succeeded, and only then is the alias from
            // AppVersionHelper set.
            if (message.getResultCode() == 0) {
                MiPushClient.setAlias(context, AppVersionHelper.getAlias(context), null);
                log = "success";
            } else {
                log = "fail";
            }
        } else {
            if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
                if (message.getResultCode() == 0) {
                    log = " alias success " + cmdArg1;
                } else {
                    log = " alias fail reason " + message.getReason();
                }
            } else {
                // Any other command just logs its reason.
                log = message.getReason();
            }
        }
        Log.i(TAG, "log = " + log);
    }

}
