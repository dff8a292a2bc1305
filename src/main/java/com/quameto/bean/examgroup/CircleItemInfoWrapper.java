package com.quameto.bean.examgroup;

import java.io.Serializable;

/**
 * Result of publishing a post ("post/info/topic", "learncarask/publish/ask"): the new post as the
 * feed shows it. GroupPostActivity adds the reply code and whether it was a "学车女神" entry and
 * posts the wrapper on the event bus, so an open feed can show the post at once.
 */
public class CircleItemInfoWrapper implements Serializable {

    private CircleItemInfo ariticle;
    private int resultCode;
    private boolean driveGodNess;

    public CircleItemInfo getAriticle() {
        return ariticle;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isDriveGodNess() {
        return driveGodNess;
    }

    public void setDriveGodNess(boolean driveGodNess) {
        this.driveGodNess = driveGodNess;
    }
}
