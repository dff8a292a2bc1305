package com.quameto.mvp.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A situation the user can give feedback about (asset feedback/feedback.json), e.g. practising
 * questions. sid is sent with the feedback; feedBackTypes are the kinds of problem offered for it,
 * absent when the scene has none.
 */
public class FeedBackScene implements Serializable {

    private int sid;
    private String title;
    private List<FeedBackType> feedBackTypes;

    public int getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public List<FeedBackType> getFeedBackTypes() {
        return feedBackTypes;
    }
}
