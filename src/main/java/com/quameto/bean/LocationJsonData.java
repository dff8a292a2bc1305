package com.quameto.bean;

/**
 * One entry of the stored collect / footprint lists: the item's id, the class name of the item
 * (type), the item itself as JSON (content) and when the entry was made.
 */
public class LocationJsonData {

    private String id;
    private String type;
    private String content;
    private long createTime;

    public LocationJsonData(String id, String type, String content) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.createTime = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
