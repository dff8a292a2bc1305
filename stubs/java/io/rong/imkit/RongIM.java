package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * Stand-in for the RongCloud IM kit's entry point: an IM service kept on the device.
 * connect succeeds for any non-empty token (the one the app server issued) and gives the user id
 * before the first ':' of a token "userid:...", or "u" + the token's hash for any other token; an
 * empty token fails with ErrorCode.NO_TOKEN. Conversations and their messages live in memory.
 * Nobody else is on this service, so every message is the user's own and nothing is ever unread.
 * startConversation records the conversation and opens the app's activity for
 * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=...&amp;title=... (ACTION_VIEW) when the
 * app declares one. Callbacks run on the main thread.
 */
public class RongIM {

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** What the conversation screen's "location" button asks for a point to send. */
    public interface LocationProvider {

        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String reason);
        }
    }

    private static final RongIM instance = new RongIM();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static LocationProvider locationProvider;
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new EnumMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>(Conversation.ConversationType.class);

    private String userId;
    private boolean connected;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;
    private RongIMClient.ConnectionStatusListener statusListener;
    /** Oldest first; a conversation moves to the end when it gets a message. */
    private final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final Map<String, List<String>> messages = new HashMap<String, List<String>>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

    private RongIM() {
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * The real kit checks the token with the RongCloud server. This stub uses no network and
     * derives the id on the device. For example, "alice:xyz" gives "alice", while ":xyz" (colon at
     * 0) or "abc" gives "u" plus the hex of the token's hashCode.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onError(RongIMClient.ErrorCode.NO_TOKEN);
                    }
                    return;
                }
                int colon = token.indexOf(':');
                instance.userId = colon > 0 ? token.substring(0, colon) : "u" + Integer.toHexString(token.hashCode());
                instance.connected = true;
                instance.notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(instance.userId);
                }
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    /**
     * This flag and the one below are only stored; nothing in this stub reads them. The real kit
     * shows its new-message and unread-message prompts in the conversation screen when they are
     * enabled.
     */
    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIcon = enable;
    }

    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /**
     * receivePush is ignored here. In the real kit it decides whether push messages still arrive
     * after disconnecting.
     */
    public void disconnect(boolean receivePush) {
        if (connected) {
            connected = false;
            notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        record(type, targetId, title);
        Uri.Builder uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** Most recent first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>(conversations.values());
        Collections.reverse(list);
        return list;
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return conversations.remove(key(type, targetId)) != null;
    }

    public boolean clearMessages(Conversation.ConversationType type, String targetId) {
        return messages.remove(key(type, targetId)) != null;
    }

    public void setOnReceiveUnreadCountChangedListener(final OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This always reports 0, and only once. The real kit calls again with the actual
                // unread count whenever that count changes.
                listener.onMessageIncreased(0);
            }
        });
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    // The members below are this stand-in's own, used by its conversation fragments.

    /** The cached user name for a private chat, else the title it was opened with, else its id. */
    public String getDisplayTitle(Conversation conversation) {
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo info = userInfoCache.get(conversation.getTargetId());
            if (info == null && userInfoProvider != null) {
                info = userInfoProvider.getUserInfo(conversation.getTargetId());
                if (info != null && cacheUserInfo) {
                    refreshUserInfoCache(info);
                }
            }
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                return info.getName();
            }
        }
        return !TextUtils.isEmpty(conversation.getConversationTitle()) ? conversation.getConversationTitle() : conversation.getTargetId();
    }

    public List<String> getMessageTexts(Conversation.ConversationType type, String targetId) {
        List<String> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    /** Sends (stores) a text message; false while not connected. */
    public boolean sendTextMessage(Conversation.ConversationType type, String targetId, String text) {
        return addMessage(type, targetId, text);
    }

    /** Sends (stores) a location message; false while not connected. */
    public boolean sendLocationMessage(Conversation.ConversationType type, String targetId, LocationMessage message) {
        return addMessage(type, targetId, "[位置] " + message.getPoi()
                + String.format(" (%.5f, %.5f)", message.getLat(), message.getLng()));
    }

    private boolean addMessage(Conversation.ConversationType type, String targetId, String text) {
        if (!connected || type == null || TextUtils.isEmpty(targetId)) {
            return false;
        }
        String key = key(type, targetId);
        record(type, targetId, null);
        conversations.put(key, conversations.remove(key));
        List<String> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            messages.put(key, list);
        }
        list.add(text);
        return true;
    }

    private void record(Conversation.ConversationType type, String targetId, String title) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversations.put(key, new Conversation(type, targetId, title));
        } else if (title != null) {
            conversation.setConversationTitle(title);
        }
    }

    private void notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }
}
