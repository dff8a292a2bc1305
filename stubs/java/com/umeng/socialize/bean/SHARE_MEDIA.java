package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platform names: the ones the app shares to or signs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
