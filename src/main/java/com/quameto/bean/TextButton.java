package com.quameto.bean;

import java.io.Serializable;

/**
 * A text shown on a detail page together with what tapping it opens, e.g. the address with the
 * map action (whose extparam is a Location).
 */
public class TextButton<T> implements Serializable {

    private String text;
    private Action<T> action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Action<T> getAction() {
        return action;
    }

    public void setAction(Action<T> action) {
        this.action = action;
    }
}
