/*
 * Builds Action objects that describe page loads. The link action uses actiontype "loadpage" and
 * pagetype "link". The other actions start from a shared base action and then get their title and
 * url filled in.
 */
package com.quameto.analytics;

import com.quameto.bean.Action;

/**
 * 处理具体的各种跳转方式
 */
public class ActionFactory {

    /**
     * Each call creates a new Action, so callers can change the result without affecting any other
     * action.
     */
    private static Action createConvertAction() {
        Action action = new Action();
        action.actiontype = "loadpage";
        action.pagetype = "h5_convert_native";
        return action;
    }

    /**
     * 创建一个跳转的含有网页的action
     */
    public static Action createLinkAction(String title, String url) {
        Action action = new Action();
        action.actiontype = "loadpage";
        action.pagetype = "link";
        action.url = url;
        action.title = title;
        return action;
    }

    public static Action createConvertActionWithUrl(String title, String url) {
        // Starting from the shared base means the convert variants differ only in url and title.
        Action action = createConvertAction();
        action.url = url;
        action.title = title;
        return action;
    }

    public static Action createDefaultLinkAction(String title) {
        // The fixed code is stored in the url field exactly as given.
        return createConvertActionWithUrl(title, "201");
    }

    public static Action createAltLinkAction(String title) {
        return createConvertActionWithUrl(title, "203");
    }
}
