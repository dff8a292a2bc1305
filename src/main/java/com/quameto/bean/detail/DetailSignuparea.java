package com.quameto.bean.detail;

/**
 * The sign-up block of a detail page: whether signing up is open here, the text of the sign-up
 * button and the line shown above it (e.g. how many signed up).
 */
public class DetailSignuparea {

    private boolean cansignup = true;
    private String buttontext;
    private String tips;

    public boolean isCansignup() {
        return cansignup;
    }

    public String getButtontext() {
        return buttontext;
    }

    public String getTips() {
        return tips;
    }
}
