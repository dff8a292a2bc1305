package com.quameto.bean;

import com.quameto.common.data.CollectItem;

import java.util.HashMap;
import java.util.List;

/**
 * One expert (达人) in the experts list (DarenAdapter): who they are, when they got their licence,
 * the subject they are good at (goodatcourse 1-4, anything else = none shown), the circles they are
 * in and the action that opens their page.
 */
public class DarenItemInfo {

    private String userid;
    private String nickname;
    private String face;
    private String getlicensedate;
    private int goodatcourse;
    private List<Action<HashMap<String, String>>> groups;
    private Action<CollectItem> useraction;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public String getGetlicensedate() {
        return getlicensedate;
    }

    public int getGoodatcourse() {
        return goodatcourse;
    }

    public List<Action<HashMap<String, String>>> getGroups() {
        return groups;
    }

    public Action<CollectItem> getUseraction() {
        return useraction;
    }
}
