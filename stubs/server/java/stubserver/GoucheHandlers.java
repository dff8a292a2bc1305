/*
 * Stands in for the app's backend: the "gouche" family (car buying, CommonUtils2.getGoucheUrl).
 *   discovery/news  lastid (+ the ad params) -> {code,msg,result:{carInfoList:[CarNews],
 *                   isLastPage, lastInfoId}} (ApiCarNews): the "carnews" records in their stored
 *                   order, NEWS_PAGE_SIZE at a time. lastid 0 (or none) starts at the top; any
 *                   other lastid continues after the record with that id. lastInfoId is the id of
 *                   the page's last record (the cursor of the next page; the given lastid when the
 *                   page is empty). isLastPage is 1 when nothing is left after lastid (the page is
 *                   empty), as the discovery tab reads it: a page flagged last ends the feed and is
 *                   not appended. An unknown lastid gives that empty last page too.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoucheHandlers {

    static final int NEWS_PAGE_SIZE = 10;

    private GoucheHandlers() {
    }

    static void register(StubServer server) {
        server.route("gouche", "discovery/news", GoucheHandlers::news);
    }

    static Reply news(Request request, DataStore data) {
        String lastId = request.param("lastid", "0");
        List<Object> page = new ArrayList<Object>();
        String cursor = lastId;
        synchronized (data.lock()) {
            List<Map<String, Object>> all = data.list("carnews");
            int start = all.size();
            if ("0".equals(lastId)) {
                start = 0;
            } else {
                for (int i = 0; i < all.size(); i++) {
                    if (lastId.equals(DataStore.text(all.get(i).get("id")))) {
                        start = i + 1;
                        break;
                    }
                }
            }
            for (int i = start; i < all.size() && page.size() < NEWS_PAGE_SIZE; i++) {
                page.add(DataStore.publicCopy(all.get(i), "id"));
                cursor = DataStore.text(all.get(i).get("id"));
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("carInfoList", page);
        result.put("isLastPage", page.isEmpty() ? 1 : 0);
        result.put("lastInfoId", DataStore.number(cursor, 0));
        return Reply.ok(result);
    }
}
