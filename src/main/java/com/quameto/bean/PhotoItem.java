package com.quameto.bean;

import com.quameto.common.FileUtils;

import java.io.Serializable;

/**
 * A picture picked in the photo grid (or taken with the camera) on its way to a post, a feedback or
 * a claim. path is the address Fresco loads ("file://...", "content://..." or "res://..."); a GIF
 * recording also carries gifPath, with path then holding its cover. isChecked and selectTime are the
 * grid's selection state; the picked items travel as an ArrayList extra "img_paths".
 */
public class PhotoItem implements Serializable {

    public String path;
    public String gifPath;
    public boolean isChecked;
    public long selectTime;

    /** The file system path of path, i.e. without a "file://" prefix. */
    public String getLocalUrl() {
        return FileUtils.FILE.getFilePath(path);
    }

    /** Shows a bundled drawable, given as its "res://" address. */
    public void wrapPathByDrawable(String drawablePath) {
        this.path = drawablePath;
    }

    @Override
    public String toString() {
        return "PhotoItem{path=" + path + ", gifPath=" + gifPath + ", isChecked=" + isChecked + "}";
    }
}
