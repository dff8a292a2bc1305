/*
 * Carries a list of chat contacts, each with a string id, nickname and face; nothing here sets the
 * fields, so the getters return null until the data is filled in from outside.
 */
package com.quameto.bean.chatroom;

import java.util.List;

/**
 * People listed by kind (experts, coaches, "学车女神") to chat with (UsersTypeAdapter).
 */
public class UsersType {

    private List<UserstypeEntity> userstype;

    public List<UserstypeEntity> getUserstype() {
        return userstype;
    }

    public static class UserstypeEntity {
        private String userid;
        private String nickname;
        private String face;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }
    }
}
