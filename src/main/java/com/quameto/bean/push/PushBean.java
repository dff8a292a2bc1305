package com.quameto.bean.push;

import java.io.Serializable;

/**
 * A push message as it arrives from the push service: {n, pushsource, slot, title, desc, v, type,
 * content:{"1":type, "2":action, "3":title, "4":id, "5":driverId}}. The content travels in intents
 * ("push_content"), so both classes are Serializable.
 */
public class PushBean implements Serializable {
    private String n;
    private long pushsource;
    private String slot;
    private String title;
    private String desc;
    private long v;
    private String type;
    private Content content;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public long getPushsource() {
        return pushsource;
    }

    public void setPushsource(long pushsource) {
        this.pushsource = pushsource;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getV() {
        return v;
    }

    public void setV(long v) {
        this.v = v;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * What the push opens: type is "KEY$value" (for example "D$123" or "TB$2"), action is "n"
     * (a native page) or "k" (a web page, type then being the URL).
     */
    public static class Content implements Serializable {
        private String type;
        private String action;
        private String title;
        private String id;
        private String driverId;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }
    }
}
