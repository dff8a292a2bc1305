package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of link items as bundled in the raw JSON files (kemu0link, default_discover_data,
 * defult_driver_link) and sent by the server as drivernecessarily. version is the app version code
 * stamped on the cached copy; drivernecessarilycode is the server's layout version.
 */
public class AdDownloadList implements Serializable {
    private List<AdDownloadItem> data;
    private int version;
    private String drivernecessarilycode;

    public List<AdDownloadItem> getData() {
        return data;
    }

    public void setData(List<AdDownloadItem> data) {
        this.data = data;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDrivernecessarilycode() {
        return drivernecessarilycode;
    }
}
