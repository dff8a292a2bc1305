package com.quameto.bean.examgroup;

import java.io.Serializable;

/**
 * What the rows of a detail page share: the id of the post (or news, or question) whose comments
 * they show.
 */
public class ParamsBean implements Serializable {

    private String infoId;

    public ParamsBean(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
