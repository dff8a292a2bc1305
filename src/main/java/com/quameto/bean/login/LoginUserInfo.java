package com.quameto.bean.login;

/**
 * The user the server returns on login; UserPrefs.saveLoginUser copies each field into the
 * user_info prefs. sex comes as a numeric string, expireTime is the session end in milliseconds.
 */
public class LoginUserInfo {

    private int usertype;
    private String usercode;
    private String realUserCode;
    private String nickname;
    private String phone;
    private String sex;
    private String face;
    private int age;
    private String name;
    private long expireTime;
    private long isfabu;
    private long jlid;
    private String pincode;

    public int getUsertype() {
        return usertype;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getRealUserCode() {
        return realUserCode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getFace() {
        return face;
    }

    public int getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getIsfabu() {
        return isfabu;
    }

    public long getJlid() {
        return jlid;
    }

    public String getPincode() {
        return pincode;
    }
}
