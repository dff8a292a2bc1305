package com.alnolin.utils;

/**
 * One file part of a multipart/form-data upload ({@link HttpUtils#postFile}).
 */
public class FormFile {

    private final String fileName;
    private final byte[] data;
    private final String parameterName;
    private final String contentType;
    private final String charset;

    /**
     * @param fileName      file name sent with the part
     * @param data          the file's bytes
     * @param parameterName form field name of the part
     * @param contentType   MIME type of the part; "application/octet-stream" when empty
     * @param charset       charset added to the part's content type; "" adds none
     */
    public FormFile(String fileName, byte[] data, String parameterName, String contentType, String charset) {
        this.fileName = fileName;
        this.data = data;
        this.parameterName = parameterName;
        this.contentType = contentType;
        this.charset = charset;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getData() {
        return data;
    }

    public String getParameterName() {
        return parameterName;
    }

    /** The Content-Type header value of the part. */
    public String getContentType() {
        String type = (contentType == null || contentType.length() == 0) ? "application/octet-stream" : contentType;
        return (charset == null || charset.length() == 0) ? type : type + "; charset=" + charset;
    }
}
