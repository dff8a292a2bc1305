package com.quameto.bean;

/**
 * Unread message counts of the message box: replies and likes (othunreadcount) and system
 * notices (sysunreadcount).
 */
public class MessageCount {
    private int othunreadcount;
    private int sysunreadcount;

    public int getOthunreadcount() {
        return othunreadcount;
    }

    public int getSysunreadcount() {
        return sysunreadcount;
    }
}
