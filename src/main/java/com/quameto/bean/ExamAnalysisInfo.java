package com.quameto.bean;

import java.io.Serializable;

/**
 * One user analysis of a question (an entry of exam/analysis infolist): author uid, name and face,
 * the time text, the analysis text, its like count, and whether it is a featured ("hot") entry.
 */
public class ExamAnalysisInfo implements Serializable {

    private long id;
    private String uid;
    private String username;
    private String face;
    private String time;
    private String content;
    private long count;
    private boolean hot;

    public long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getFace() {
        return face;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isHot() {
        return hot;
    }
}
