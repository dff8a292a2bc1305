package com.quameto.bean.video;

import android.content.Context;

import com.quameto.common.CommonUtils2;
import com.quameto.service.DownloadRequest;

/**
 * One exam video of the bundled video lists: besides what every row shows, its description, small
 * picture, file address and name, size, and the download progress stored for it (current and
 * total bytes, local path). It is its own download request, keyed by its url.
 */
public class HomeVideoItem extends BaseVideoItem implements DownloadRequest {

    private String desc;
    private String smalliconurl;
    private String url;
    private String filename;
    private String size;
    private long current;
    private long total;
    private String path;

    public String getDesc() {
        return desc;
    }

    public String getSmalliconurl() {
        return smalliconurl;
    }

    /**
     * The file's address. The bundled lists name files relative to the video server, which is
     * the app's mobile site; a full address is used as it is.
     */
    @Override
    public String getUrl(Context context) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return CommonUtils2.getMobileUrl(url, context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getSize() {
        return size;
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

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
