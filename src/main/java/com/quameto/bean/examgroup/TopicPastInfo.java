package com.quameto.bean.examgroup;

import java.io.Serializable;
import java.util.List;

/**
 * A page of past debates (ArguePastModel), each shown by PastArgueAdapter. The list key is the one
 * the circle feed uses for the same items (NewCircleInfo "pasttopic").
 */
public class TopicPastInfo implements Serializable {

    private List<TopicInfo.Topic> pasttopic;
    private boolean lastpage;
    private int pageindex;
    private int pagesize;

    public List<TopicInfo.Topic> getPasttopic() {
        return pasttopic;
    }

    public boolean isLastpage() {
        return lastpage;
    }

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }
}
