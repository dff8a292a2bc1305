/*
 * Sends one multipart/form-data POST over HttpURLConnection: the text fields first, then at most
 * one file part, then the closing boundary, after which the status is read. Every part is framed
 * by the boundary string declared in the Content-Type header. The connection is opened, written,
 * read and disconnected within one call, and nothing is kept between calls.
 */
package com.alnolin.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP uploads of the client-log module.
 */
public final class HttpUtils {

    /**
     * Used for both the connect and the read timeout, so a stalled server fails the call with an
     * IOException after 30 seconds in either phase.
     */
    private static final int TIMEOUT_MS = 30000;
    private static final String LINE_END = "\r\n";

    private HttpUtils() {
    }

    /**
     * POSTs the parameters as text fields and the file as a file part in one multipart/form-data
     * request. Returns the response body (trimmed, UTF-8) on HTTP 200, null on any other status.
     */
    public static String postFile(String url, Map<String, String> params, FormFile file, Context context) throws IOException {
        // The current time in milliseconds keeps the boundary distinct between requests; the same
        // text appears as "--" plus boundary before each part, and with a trailing "--" at the
        // end.
        String boundary = "----LegoFormBoundary" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // Getting the output stream opens the connection, so every request property has to be
            // set before this line.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        StringBuilder part = new StringBuilder();
                        part.append("--").append(boundary).append(LINE_END);
                        part.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                        part.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                        part.append(LINE_END);
                        // A null value is sent as an empty field, not as the text "null".
                        part.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                        out.write(part.toString().getBytes("UTF-8"));
                    }
                }
                if (file != null) {
                    StringBuilder head = new StringBuilder();
                    head.append("--").append(boundary).append(LINE_END);
                    head.append("Content-Disposition: form-data; name=\"").append(file.getParameterName())
                            .append("\"; filename=\"").append(file.getFileName()).append("\"").append(LINE_END);
                    head.append("Content-Type: ").append(file.getContentType()).append(LINE_END);
                    head.append(LINE_END);
                    out.write(head.toString().getBytes("UTF-8"));
                    if (file.getData() != null) {
                        out.write(file.getData());
                    }
                    // The CR LF after the raw bytes ends the file part, so the next boundary line
                    // starts on its own line.
                    out.write(LINE_END.getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
                out.flush();
            } finally {
                // Closing the stream completes the body before getResponseCode sends the request
                // and waits for the status line.
                out.close();
            }

            // Any status other than 200, e.g. 201 or 500, gives null; checking first also avoids
            // getInputStream, which throws for statuses of 400 and above.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    body.write(buf, 0, len);
                }
                // Whitespace around the body is trimmed, so "ok\n" returns "ok".
                return new String(body.toByteArray(), "UTF-8").trim();
            } finally {
                in.close();
            }
        } finally {
            // Runs on every exit, including a thrown IOException and the null return.
            conn.disconnect();
        }
    }
}
