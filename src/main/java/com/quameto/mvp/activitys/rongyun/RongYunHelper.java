package com.quameto.mvp.activitys.rongyun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class RongYunHelper {

    public static void init(final Context context) {
        // Setup runs only in the main process, whose name equals the package name, or in the
        // io.rong.push process. In any other process init does nothing.
        if (context.getApplicationInfo().packageName.equals(CommonUtils2.getCurrentProcessName(context.getApplicationContext())) || "io.rong.push".equals(CommonUtils2.getCurrentProcessName(context.getApplicationContext()))) {
            try {
                // Any exception from here on is printed and swallowed. A failure therefore leaves
                // the later steps, including the connection listener, unset.
                RongIM.init(context);
                RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

                // One provider array, image picker then camera, is shared by private chats and
                // chat rooms.
                InputProvider.ExtendProvider[] extendProviders = new InputProvider.ExtendProvider[]{new ImageInputProvider(RongContext.getInstance()), new CameraInputProvider(RongContext.getInstance())};

                RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, extendProviders);
                RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.CHATROOM, extendProviders);

                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                        @Override
                        public void onChanged(ConnectionStatus connectionStatus) {
                            switch (connectionStatus) {

                                // Only being kicked by another device is handled; every other
                                // status is ignored.
                                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                                    // A stored token of "-1" suppresses the toast.
                                    if (!AccountManager.getInstance(context).getToken().equals("-1")) {
                                        TipUtils.showToast(context, "该账号已在其他设备登录");
                                    }
                                    break;
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startPrivateChat2(Context context, String id, String title) {
        // Opens the SDK's own private chat screen for the target id, with title as its heading.
        RongIM.getInstance().startPrivateChat(context, id, title);
    }

    public static void startChatList(Context context) {
        // Opens the app's own list screen rather than an SDK one.
        context.startActivity(new Intent(context, ChatListActivity.class));
    }

    public static void removeAllConversations() {
        // 清除所有会话及其消息
        List<Conversation> conversations = RongIM.getInstance().getConversationList();
        // A null list is treated as empty, and each conversation is cleared by its type and target
        // id.
        for (int i = 0; conversations != null && i < conversations.size(); i++) {
            Conversation conversation = conversations.get(i);
            clearConversation(conversation.getConversationType(), conversation.getTargetId());
        }
    }

    public static void clearConversation(Conversation.ConversationType type, String id) {
        // Removes the entry from the conversation list first, then deletes its stored messages for
        // the same type and id.
        RongIM.getInstance().removeConversation(type, id);
        RongIM.getInstance().clearMessages(type, id);
    }

    public static void setConversationListUri(Context context, ConversationListFragment listFragment) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话不聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话聚合显示
                .build();
        listFragment.setUri(uri);
    }

    public static void setConversationUri(Context context, ConversationFragment fragment, String id, String type) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.toLowerCase())
                .appendQueryParameter("targetId", id).build();
        fragment.setUri(uri);
    }

    public static void startChatRoom(Context context, String id, String title) {
        // Unlike startPrivateChat2, this opens a chat-room conversation.
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.CHATROOM, id, title);
    }

    /**
     * 设置未读消息监听
     */
    public static void setUnreadCountListener(RongIM.OnReceiveUnreadCountChangedListener listener) {
        // Chat rooms are not in this list, so their messages don't change the count the listener
        // receives.
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.DISCUSSION,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE};
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(listener, conversationTypes);
    }
}
