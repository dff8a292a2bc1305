package com.quameto.common;

/**
 * Local (bundled) pages that offer sharing, by their title: what to share for them and the
 * statistics key of a share. No bundled page offers it at present.
 */
public enum LocalSharePage {
    ;

    private final String title;
    private final String shareTitle;
    private final String shareContent;
    private final String shareUrl;
    private final String eventKey;

    LocalSharePage(String title, String shareTitle, String shareContent, String shareUrl, String eventKey) {
        this.title = title;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.eventKey = eventKey;
    }

    public String getTitle() {
        return title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getEventKey() {
        return eventKey;
    }
}
