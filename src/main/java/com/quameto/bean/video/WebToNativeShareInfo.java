package com.quameto.bean.video;

/**
 * A request from a web page to the app: type "share" (share data, then call callback()),
 * "isUserlogin" and "userLogin" (answer callback('<login json>')), "openSignRecord" (open the
 * sign-in record).
 */
public class WebToNativeShareInfo {

    public String type;
    public DataEntity data;
    public String callback;

    public static class DataEntity {
        public String title;
        public String picurl;
        public String content;
        public String url;
    }
}
