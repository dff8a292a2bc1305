/*
 * Stands in for the app's backend: what an answer looks like. Most endpoints answer the envelope
 * {code, msg, result} that the app's ApiBase beans read (code 0 = success, msg = text to show).
 * Some beans have no envelope (the app reads e.g. {code, title, url} of the version record at the
 * top level): those answers are written with bare(). Bodies are UTF-8 JSON, and the Content-Type
 * says so (Volley would read them as ISO-8859-1 otherwise).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;
    /** Headers besides Content-Type (e.g. Accept-Ranges, Content-Range). */
    public final Map<String, String> headers = new LinkedHashMap<String, String>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {code:0, msg:"", result}. */
    public static Reply ok(Object result) {
        return envelope(0, "", result);
    }

    /** {code, msg} with HTTP 200: the app shows msg or acts on the code. */
    public static Reply fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static Reply envelope(int code, String msg, Object result) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("msg", msg == null ? "" : msg);
        if (result != null) {
            body.put("result", result);
        }
        return bare(body);
    }

    /** The object itself as JSON, no envelope. */
    public static Reply bare(Object body) {
        return new Reply(200, "application/json; charset=UTF-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply file(byte[] data, String contentType) {
        return new Reply(200, contentType, data);
    }

    public static Reply file(int status, byte[] data, String contentType) {
        return new Reply(status, contentType, data);
    }

    /** An HTTP error with a JSON body {code, msg}. */
    public static Reply error(int status, String msg) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", status);
        body.put("msg", msg);
        return new Reply(status, "application/json; charset=UTF-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
