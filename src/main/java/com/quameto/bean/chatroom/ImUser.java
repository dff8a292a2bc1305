package com.quameto.bean.chatroom;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

import java.util.List;

/**
 * The people in a chat room (UserListAdapter): each with the action opening their page, whose
 * extparam's infoid is their user id.
 */
public class ImUser {

    private List<UserlistEntity> userlist;

    public List<UserlistEntity> getUserlist() {
        return userlist;
    }

    public static class UserlistEntity {
        private Action<CollectItem> useraction;
        private String nickname;
        private String face;

        public Action<CollectItem> getUseraction() {
            return useraction;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }
    }
}
