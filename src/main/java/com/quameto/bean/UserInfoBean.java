/*
 * Each field here is write-only: every field has a setter and none has a getter, so the values can
 * be read back only by code that reads the fields directly.
 */
package com.quameto.bean;

/**
 * The local profile gathered before a QQ or WeChat login (name, face, sex, place, school, phone).
 */
public class UserInfoBean {

    private String userid;
    private String name;
    private String realName;
    private String mobile;
    private String face;
    /**
     * Sex is held as an int code, while the place and school ids below are strings.
     */
    private int sex;
    private String proid;
    private String cityid;
    private String jxid;

    /**
     * Each setter just stores its argument with no check, so null or empty text is kept as given.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setJxid(String jxid) {
        this.jxid = jxid;
    }
}
