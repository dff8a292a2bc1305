package com.quameto.bean.detail;

import com.quameto.bean.Action;

/**
 * The introduction of a school, coach or peilian on its detail page: a heading, the text, and
 * what "more" opens (route detailmorejianjie).
 */
public class DetailDescArea {

    private String title;
    private String content;
    private Action action;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Action getAction() {
        return action;
    }
}
