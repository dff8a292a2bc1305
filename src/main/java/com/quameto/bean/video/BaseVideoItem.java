package com.quameto.bean.video;

import com.quameto.bean.Action;

import java.io.Serializable;

/**
 * What every video row shows: title, duration text, picture, the action a tap starts and the
 * download state (0 none, 1 queued, 2 downloading, 3 downloaded, 4 stopped or failed). unique marks
 * a video only this app offers.
 */
public class BaseVideoItem implements Serializable {

    public boolean unique;

    private String title;
    private String time;
    private String iconurl;
    private Action<VideoActionParam> action;
    private int state;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getIconurl() {
        return iconurl;
    }

    public Action<VideoActionParam> getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
