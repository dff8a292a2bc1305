package com.quameto.bean.video;

import java.io.Serializable;

/**
 * The extparam of a video action: the cover picture, the subject, the file name, the local
 * description page (webpath) and the download progress known when the player is opened.
 */
public class VideoActionParam implements Serializable {

    private String cover;
    private long current;
    private long total;
    private int kemutype;
    private String videoname;
    private String path;
    private String webpath;
    private String size;

    public String getCover() {
        return cover;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getKemutype() {
        return kemutype;
    }

    public void setKemutype(int kemutype) {
        this.kemutype = kemutype;
    }

    public String getVideoname() {
        return videoname;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getWebpath() {
        return webpath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
