/*
 * Stands in for the app's backend: the "bbs" family (community and message box,
 * CommonUtils2.getBbsBaseUrl).
 *   msgbox/unreadnum  userid -> {code,msg,result:{othunreadcount, sysunreadcount}}
 *                     (ApiMessageCount): the user's unread "messages" records, counted by box
 *                     ("sys" = system notices, anything else = replies and other messages).
 *   msgbox/list       userid, type (1 = replies and likes, 2 = system notices), pageindex, pagesize
 *                     -> {code,msg,list:{infolist, unreadcount, lastpage, pageindex, pagesize}}
 *                     (MessageListResponse, list at the top level): the user's messages of that box,
 *                     newest first, each {title, content, msgtime, type 1 = unread, nickname, face,
 *                     useraction of the sender, detailaction of the post}; the listed ones are read
 *                     from then on. Community comments and likes leave such messages (see
 *                     CommunityHandlers).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BbsHandlers {

    private BbsHandlers() {
    }

    static void register(StubServer server) {
        server.route("bbs", "msgbox/unreadnum", BbsHandlers::unreadCount);
        server.route("bbs", "msgbox/list", BbsHandlers::messages);
    }

    static Reply messages(Request request, DataStore data) {
        String userid = request.param("userid", "");
        if (userid.isEmpty() || "-1".equals(userid)) {
            return Reply.fail(2, "用户未登录");
        }
        boolean system = "2".equals(request.param("type"));
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            List<Map<String, Object>> box = new ArrayList<Map<String, Object>>();
            int unread = 0;
            for (Map<String, Object> message : data.list("messages")) {
                if (userid.equals(DataStore.text(message.get("userid"))) && system == "sys".equals(message.get("box"))) {
                    box.add(0, message);
                    unread += Boolean.TRUE.equals(message.get("read")) ? 0 : 1;
                }
            }
            List<Object> infos = new ArrayList<Object>();
            for (Map<String, Object> message : CommunityHandlers.page(box, request, page)) {
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("title", message.get("title"));
                info.put("content", message.get("content"));
                info.put("msgtime", message.get("time"));
                info.put("type", Boolean.TRUE.equals(message.get("read")) ? 0 : 1);
                if (message.get("from") != null) {
                    Map<String, Object> sender = CommunityHandlers.profile(data, DataStore.text(message.get("from")));
                    info.put("nickname", sender.get("nickname"));
                    info.put("face", sender.get("face"));
                    info.put("useraction", CommunityHandlers.userAction(sender));
                }
                Map<String, Object> post = data.find("bbsposts", "infoid", DataStore.text(message.get("infoid")));
                if (post != null) {
                    info.put("detailaction", CommunityHandlers.postView(data, post, userid).get("detailaction"));
                }
                infos.add(info);
                message.put("read", true);
            }
            page.put("infolist", infos);
            page.put("unreadcount", unread);
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", 0);
        body.put("msg", "");
        body.put("list", page);
        return Reply.bare(body);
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
