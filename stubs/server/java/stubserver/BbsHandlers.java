/*
 * Stands in for the app's backend: the "bbs" family (community and message box,
 * CommonUtils2.getBbsBaseUrl).
 *   msgbox/unreadnum  userid -> {code,msg,result:{othunreadcount, sysunreadcount}}
 *                     (ApiMessageCount): the user's unread "messages" records, counted by box
 *                     ("sys" = system notices, anything else = replies and other messages).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class BbsHandlers {

    private BbsHandlers() {
    }

    static void register(StubServer server) {
        server.route("bbs", "msgbox/unreadnum", BbsHandlers::unreadCount);
    }

    static Reply unreadCount(Request request, DataStore data) {
        String userid = request.param("userid", "");
        if (userid.isEmpty() || "-1".equals(userid) || "null".equals(userid)) {
            return Reply.fail(2, "用户未登录");
        }
        int system = 0;
        int other = 0;
        synchronized (data.lock()) {
            for (Map<String, Object> message : data.list("messages")) {
                if (!userid.equals(DataStore.text(message.get("userid")))
                        || Boolean.TRUE.equals(message.get("read"))) {
                    continue;
                }
                if ("sys".equals(message.get("box"))) {
                    system++;
                } else {
                    other++;
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("othunreadcount", other);
        result.put("sysunreadcount", system);
        return Reply.ok(result);
    }
}
