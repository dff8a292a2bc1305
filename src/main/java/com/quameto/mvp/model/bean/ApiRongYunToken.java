package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the bbs /im/rong/getToken call: the IM token of the user.
 */
public class ApiRongYunToken extends ApiBase<ApiRongYunToken.TokenEntity> {

    public static class TokenEntity {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
