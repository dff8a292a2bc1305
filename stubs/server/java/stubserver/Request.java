/*
 * Stands in for the app's backend: one request as the backend sees it. The URL
 * <base>family/path?query is split into family ("api", "richman", "bbs" ...) and path
 * ("config", "layout/v1" ...). Parameters come from the query string and, for a POST, from an
 * application/x-www-form-urlencoded or multipart/form-data body (file parts are kept apart).
 * The Cookie header is parsed too (the app sends userid, cityid, pl_imei ... there).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Request {

    public final String method;
    public final String family;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<String, String>();
    public final Map<String, String> form = new LinkedHashMap<String, String>();
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    public final Map<String, String> cookies = new LinkedHashMap<String, String>();
    /** Header names in lower case. */
    public final Map<String, String> headers = new LinkedHashMap<String, String>();

    Request(String method, String rawPath, String rawQuery) {
        this.method = method;
        String clean = rawPath == null ? "" : rawPath.replaceAll("/{2,}", "/");
        while (clean.startsWith("/")) {
            clean = clean.substring(1);
        }
        while (clean.endsWith("/")) {
            clean = clean.substring(0, clean.length() - 1);
        }
        int slash = clean.indexOf('/');
        this.family = slash < 0 ? clean : clean.substring(0, slash);
        this.path = slash < 0 ? "" : clean.substring(slash + 1);
        parseUrlEncoded(rawQuery, query);
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod().toUpperCase(Locale.US),
                exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                request.headers.put(header.getKey().toLowerCase(Locale.US), header.getValue().get(0));
            }
        }
        request.parseCookies(request.headers.get("cookie"));
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.headers.get("content-type");
        if (body.length > 0 && type != null) {
            String lower = type.toLowerCase(Locale.US);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), request.form);
            } else if (lower.startsWith("multipart/form-data")) {
                request.parseMultipart(body, type);
            }
        }
        return request;
    }

    /** The form value, else the query value, else null. */
    public String param(String name) {
        String value = form.get(name);
        return value != null ? value : query.get(name);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** Query and form together (form wins), as one read-only map. */
    public Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<String, String>(query);
        all.putAll(form);
        return Collections.unmodifiableMap(all);
    }

    // ------------------------------------------------------------------ parsing

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    private void parseCookies(String header) {
        if (header == null) {
            return;
        }
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    /** Text parts go to form, parts with a filename to files (by field name). */
    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.US).startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart = skipLineBreak(body, partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            }
            readPart(body, partStart, partEnd);
            start = next;
        }
    }

    private void readPart(byte[] body, int from, int to) {
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(body, headerEnd, from);
        if (split < 0 || split > to) {
            return;
        }
        String partHeaders = new String(body, from, split - from, StandardCharsets.UTF_8);
        String name = null;
        String filename = null;
        for (String line : partHeaders.split("\r\n")) {
            if (line.toLowerCase(Locale.US).startsWith("content-disposition")) {
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        int dataStart = split + headerEnd.length;
        byte[] data = new byte[Math.max(0, to - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (filename != null) {
            files.put(files.containsKey(name) ? name + "#" + files.size() : name, data);
        } else {
            form.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int skipLineBreak(byte[] body, int at) {
        if (at + 1 < body.length && body[at] == '\r' && body[at + 1] == '\n') {
            return at + 2;
        }
        return at;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
