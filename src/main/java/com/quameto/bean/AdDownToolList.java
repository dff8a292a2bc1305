package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tool grids ("busybox") of the tools and discovery pages, cached in the file tools_json and
 * bundled as the raw defult_tools_link. busyboxcode is the layout version; data holds up to four
 * blocks of items.
 */
public class AdDownToolList implements Serializable {
    private BusyboxEntity busybox;

    public BusyboxEntity getBusybox() {
        return busybox;
    }

    public static class BusyboxEntity implements Serializable {
        private String busyboxcode;
        private DataEntity data;

        public String getBusyboxcode() {
            return busyboxcode;
        }

        public DataEntity getData() {
            return data;
        }
    }

    public static class DataEntity implements Serializable {
        private List<AdDownloadItem> first;
        private List<AdDownloadItem> second;
        private List<AdDownloadItem> third;
        private List<AdDownloadItem> fourth;

        public List<AdDownloadItem> getFirst() {
            return first;
        }

        public List<AdDownloadItem> getSecond() {
            return second;
        }

        public List<AdDownloadItem> getThird() {
            return third;
        }

        public List<AdDownloadItem> getFourth() {
            return fourth;
        }
    }
}
