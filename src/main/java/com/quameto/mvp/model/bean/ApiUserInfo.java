package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of the bbs /learndriverexpert/getusertype call: the community roles of a user.
 */
public class ApiUserInfo extends ApiBase<ApiUserInfo.UserInfo> {

    public static class UserInfo {
        private List<UserstypeBean> userstype;

        public List<UserstypeBean> getUserstype() {
            return userstype;
        }

        /**
         * One role: usertype 0 learner expert, 1 coach, 2 learner goddess.
         */
        public static class UserstypeBean {
            private int usertype;
            private String userid;
            private String nickname;
            private String face;

            public int getUsertype() {
                return usertype;
            }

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
}
