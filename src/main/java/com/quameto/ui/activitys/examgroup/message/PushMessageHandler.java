/*
 * Routes an incoming push to a screen: handlePush reads the action, type and title, splits the
 * type on "$" and starts an activity picked by the first segment. It is also an Observable whose
 * main-thread handler notifies observers whenever it receives a message, and one instance is
 * shared through getInstance. Any exception while parsing, such as a type with no second segment,
 * is caught and logged, so a malformed push opens nothing.
 */
package com.quameto.ui.activitys.examgroup.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.talrevex.credits.CreditActivity;

import com.quameto.analytics.WebNavigator;
import com.quameto.bean.push.PushBean;
import com.quameto.common.CommonConstants;
import com.quameto.common.data.CollectItem;
import com.quameto.mvp.activitys.examgroup.TopicDetailActivity;
import com.quameto.ui.activitys.DriverExamNewsActivity;
import com.quameto.ui.activitys.PicIconActivity;

import java.util.Observable;

public class PushMessageHandler extends Observable {
    /**
     * Observable only notifies when its changed flag is set, so handleMessage sets it before
     * notifyObservers; because the handler is bound to the main looper, observers run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            setChanged();
            notifyObservers();
        }
    };

    public static volatile PushMessageHandler instance;

    /**
     * Created on the first call and reused after that.
     */
    public static PushMessageHandler getInstance() {
        if (instance == null) {
            instance = new PushMessageHandler();
        }
        return instance;
    }

    public void handlePush(Context context, PushBean.Content content) {
        Log.i("MessageReceiveHandler", "push data is:" + (content.toString()));
        try {
            String type = content.getType();
            String action = content.getAction();
            String title = content.getTitle();
            // A null action does nothing; only "n" and "k" lead to a screen, and any other action
            // is ignored.
            if (action != null) {
                if (action.equals("n")) {
                    // The pattern "[$]" matches a literal dollar sign, so type "D$5521" gives
                    // ["D", "5521"] and the second segment becomes the topic's info id.
                    String[] str_push = type.split("[$]");
                    if (str_push[0].equals("D")) {
                        Intent intent = new Intent(context, TopicDetailActivity.class);
                        CollectItem item = new CollectItem();
                        item.setInfoid(str_push[1]);
                        intent.putExtra("extparam", item);
                        intent.putExtra("is_from_push", true);
                        intent.putExtra("is_launch_main", true);
                        intent.putExtra("is_local", false);
                        // Starting an activity from a Context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK, which is why every branch adds it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (str_push[0].equals("M")) {
                        Intent intent = new Intent(context, MessageActivity.class);
                        intent.putExtra("is_from_push", true);
                        intent.putExtra("is_launch_main", true);
                        intent.putExtra("is_local", false);
                        // For "M", the second segment is passed to MessageActivity as the message
                        // type to show.
                        intent.putExtra(CommonConstants.MessageKeys.messageTypeKey, str_push[1]);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (str_push[0].equals("TT") || str_push[0].equals("ZN")) {
                        if (str_push[0].equals("TT")) {
                            // Within "TT", only the code "101" opens a screen, and that code
                            // itself is sent as the url extra.
                            if (str_push[1].equals("101")) {
                                Intent intent = new Intent(context, DriverExamNewsActivity.class);
                                intent.putExtra("is_from_push", true);
                                intent.putExtra("is_launch_main", true);
                                intent.putExtra("is_local", false);
                                intent.putExtra("url", str_push[1]);
                                intent.putExtra("title", title);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                        }
                        if (str_push[0].equals("ZN")) {
                            // For "ZN", "202" opens PicIconActivity and any other code opens
                            // DriverExamNewsActivity, again with the code as the url.
                            Intent intent = new Intent(context, str_push[1].equals("202") ? PicIconActivity.class : DriverExamNewsActivity.class);
                            intent.putExtra("is_from_push", true);
                            intent.putExtra("is_launch_main", true);
                            intent.putExtra("is_local", false);
                            intent.putExtra("url", str_push[1]);
                            intent.putExtra("title", title);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else if (str_push[0].contains("I4")) {
                        // Leading "n" characters are stripped before splitting on "I4$":
                        // "nnI4$abc" becomes "I4$abc", which splits into ["", "abc"], so
                        // strings[1] is "abc"; with fewer than two pieces nothing starts.
                        if (type.startsWith("n")) {
                            type = type.replaceFirst("^n*", "");
                        }
                        String[] strings = type.split("I4[$]");
                        if (strings != null && strings.length >= 2) {
                            Intent intent = new Intent();
                            intent.setClass(context, CreditActivity.class);
                            intent.putExtra("title", "金币商城");
                            intent.putExtra("url", strings[1]);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                } else if (action.equals("k")) {
                    // For "k" the whole type is treated as a url: WebNavigator picks the activity
                    // class for it, and the same string goes in the url extra.
                    Class target = WebNavigator.resolveActivityClass(type);
                    Intent intent = new Intent(context, target);
                    intent.putExtra("url", type);
                    intent.putExtra("title", title);
                    intent.putExtra("is_from_push", true);
                    intent.putExtra("is_launch_main", true);
                    intent.putExtra("is_local", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MessageReceiveHandler", "data format error");
        }
    }

}
