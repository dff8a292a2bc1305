package com.quameto.bean;

/**
 * A web page's request to copy data.content to the clipboard.
 */
public class WebClipboard {

    public DataEntity data;

    public static class DataEntity {
        public String content;
    }
}
