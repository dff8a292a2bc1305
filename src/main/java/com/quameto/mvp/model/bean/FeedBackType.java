package com.quameto.mvp.model.bean;

import java.io.Serializable;

/**
 * A kind of problem within a feedback scene; its id is sent as the feedback's "type".
 */
public class FeedBackType implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
