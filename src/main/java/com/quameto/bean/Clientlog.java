package com.quameto.bean;

import java.io.Serializable;

/**
 * The click-log tag the server sends with an Action, banner or ad item: the page and action names
 * passed to StatisticsLogger.logClickEvent.
 */
public class Clientlog implements Serializable {

    private String pagetype;
    private String actiontype;

    public String getPagetype() {
        return pagetype;
    }

    public String getActiontype() {
        return actiontype;
    }
}
