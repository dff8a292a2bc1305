package com.quameto.bean.video;

import com.quameto.bean.collect.Collectable;

/**
 * Sent by a web page to offer sharing and collecting: showShareButton 1 shows the share button and
 * the collect button, 2 the share button only, 3 the collect button only. data is what gets shared
 * (articleType 1 news, 2 study guide); id is the page address, set when the page is collected.
 */
public class JsShareInfo implements Collectable {

    public int showShareButton;
    public DataEntity data;
    public String id;

    @Override
    public String getID() {
        return id;
    }

    public static class DataEntity {
        public String title;
        public String picurl;
        public String content;
        public String url;
        public int articleType;
    }
}
