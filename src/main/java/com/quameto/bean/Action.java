package com.quameto.bean;

import java.io.Serializable;

/**
 * What to open when an item is tapped, as sent by the server (and built by ActionFactory).
 * actiontype is "loadpage"; pagetype names the screen (see CommonConstants.RouteTable); url and
 * title go to web and news screens; extparam is the payload the target screen reads from the
 * "extparam" extra. ActionRouter starts the screen. Travels in intents, hence Serializable.
 */
public class Action<T> implements Serializable {

    public String actiontype;
    public String pagetype;
    public String url;
    public String title;
    public T extparam;
    public Clientlog clientlog;
    public String localaction;

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public T getExtparam() {
        return extparam;
    }

    public void setExtparam(T extparam) {
        this.extparam = extparam;
    }
}
