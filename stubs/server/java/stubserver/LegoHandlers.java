/*
 * Stands in for the app's backend: the "lego" family, the client-log upload
 * (ActionLogWriter, CommonUtils2.getLegoUrl).
 *   v1/blood  (session logs, openclient.txt)  multipart POST: file part "logfile" (a zip of log
 *   v1/coke   (action logs, marking.txt)      files) and the lego_* device fields, f
 *             -> the plain body "true" when the zip holds log lines (URL-encoded, one a line),
 *             which are stored one record per line in "clientlogs" (kind blood|coke, appid,
 *             devid, version, fields = the decoded line split at SOH); "false" otherwise.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class LegoHandlers {

    private LegoHandlers() {
    }

    static void register(StubServer server) {
        server.route("lego", "v1/blood", (request, data) -> upload("blood", request, data));
        server.route("lego", "v1/coke", (request, data) -> upload("coke", request, data));
    }

    static Reply upload(String kind, Request request, DataStore data) {
        byte[] zip = request.files.get("logfile");
        List<String> lines = new ArrayList<String>();
        if (zip != null) {
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    in.transferTo(text);
                    for (String line : text.toString(StandardCharsets.UTF_8.name()).split("\r?\n")) {
                        if (!line.trim().isEmpty()) {
                            lines.add(URLDecoder.decode(line, "UTF-8"));
                        }
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                lines.clear();
            }
        }
        if (lines.isEmpty()) {
            return Reply.file("false".getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
        }
        synchronized (data.lock()) {
            for (String line : lines) {
                Map<String, Object> log = new LinkedHashMap<String, Object>();
                log.put("kind", kind);
                log.put("appid", request.param("lego_appid", ""));
                log.put("devid", request.param("lego_devid", ""));
                log.put("version", request.param("lego_version", ""));
                log.put("fields", new ArrayList<Object>(Arrays.asList(line.split("\u0001", -1))));
                data.add("clientlogs", log);
            }
        }
        return Reply.file("true".getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
    }
}
