package com.appkit.core.base.net;

/**
 * A download that failed on the HTTP level: the status text, the body the server sent with it,
 * and the request it answered (URL plus a description of status, network and headers).
 */
public class DownloadException extends Exception {

    private final String responseBody;
    private String requestUrl;
    private String requestInfo;

    public DownloadException(String message) {
        this(message, null);
    }

    public DownloadException(String message, String responseBody) {
        super(message);
        this.responseBody = responseBody;
    }

    /** Attaches the failed request's URL and description; returns this exception. */
    public DownloadException withRequestInfo(String url, String info) {
        this.requestUrl = url;
        this.requestInfo = info;
        return this;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        if (requestUrl != null) {
            sb.append(" [").append(requestUrl).append("] ").append(requestInfo);
        }
        return sb.toString();
    }
}
