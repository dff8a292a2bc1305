package io.rong.imlib;

/**
 * Stand-in for the RongCloud IM client library: only the callback and status types the app uses
 * with RongIM.connect and RongIM.setConnectionStatusListener.
 */
public class RongIMClient {

    public enum ErrorCode {
        /** connect was given no token. */
        NO_TOKEN("没有可用的聊天令牌");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }
}
