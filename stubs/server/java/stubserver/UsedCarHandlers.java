/*
 * Stands in for the used-car site's page list (CommonUtils2.getUsedCarUrl, read by UsedCarUrlHelper).
 *   comm/url.json  count, type -> {url:[...]} (no envelope; the app reads it as a map): the urls of
 *                  the stored "usedcar" records of that type, at most count of them.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UsedCarHandlers {

    private UsedCarHandlers() {
    }

    static void register(StubServer server) {
        server.route("usedcar", "comm/url.json", UsedCarHandlers::urls);
    }

    static Reply urls(Request request, DataStore data) {
        long count = DataStore.number(request.param("count", "1"), 1);
        String type = request.param("type", "m");
        List<String> urls = new ArrayList<String>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("usedcar")) {
                if (urls.size() < count && type.equals(DataStore.text(record.get("type")))) {
                    urls.add(DataStore.text(record.get("url")));
                }
            }
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("url", urls);
        return Reply.bare(body);
    }
}
