package com.quameto.bean;

import java.io.Serializable;

/**
 * The badges of a link item. newflag and redpoint are the older boolean badges; newflag1,
 * redpoint1 and ad are shown only when they hold the text "true", and the first two are cleared
 * once the item is opened.
 */
public class Tips implements Serializable {
    private boolean newflag;
    private boolean redpoint;
    private String newflag1;
    private String redpoint1;
    private String ad;

    public boolean isNewflag() {
        return newflag;
    }

    public boolean isRedpoint() {
        return redpoint;
    }

    public String getNewflag1() {
        return newflag1;
    }

    public void setNewflag1(String newflag1) {
        this.newflag1 = newflag1;
    }

    public String getRedpoint1() {
        return redpoint1;
    }

    public void setRedpoint1(String redpoint1) {
        this.redpoint1 = redpoint1;
    }

    public String getAd() {
        return ad;
    }
}
