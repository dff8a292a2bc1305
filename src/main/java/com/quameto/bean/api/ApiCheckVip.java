package com.quameto.bean.api;

/**
 * Reply of the vip/imeicheck call, read as plain fields. result.status is non-zero when another
 * account already holds VIP on this device (its face, nickname and login type 0 phone, 1 WeChat,
 * 2 QQ follow); couponstatus 1 means the discount offer was already shown.
 */
public class ApiCheckVip {
    public int code;
    public String msg;
    public ResultEntity result;

    public static class ResultEntity {
        public int status;
        public int couponstatus;
        public String face;
        public String nickname;
        public int type;
    }
}
