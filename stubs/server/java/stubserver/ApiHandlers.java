/*
 * Stands in for the app's backend: the "api" family (CommonUtils2.getApiUrl / getApiBaseUrl).
 *   config     type=a,b,c + base params -> {code,msg,result:{<type>:{data:{...}}}} (ApiEvaluate),
 *              only the types asked for, each from the first "config" record of that type that
 *              applies to the request's cityid/cartype.
 *   version    base params -> {code:<versionCode>, name, title, image, description, url}
 *              (ApiAppVersion, no envelope): the newest "versions" record for the request's os,
 *              productid and channel.
 *   homead     base params -> {code:0, msg, round, title, url} (ApiHomeAD, read at the top level):
 *              the first "homeads" record that applies; round 0 = no full-screen ad.
 *   vip/check  userid, imei -> {code,msg,result:{vipstatus, isexpert, begintime, endtime}}
 *              (ApiVIPCheckStatus): vipstatus is 0 unless a test called
 *              StubServer.data().setVip; isexpert from the "users" record.
 *   jxlist     proid, cityid -> {school:[{id, name, pinyin}]} (SchoolList, no envelope): the
 *              schools of that city (SchoolHandlers.ofCity), in stored order.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class ApiHandlers {

    private ApiHandlers() {
    }

    static void register(StubServer server) {
        server.route("api", "config", ApiHandlers::config);
        server.route("api", "version", ApiHandlers::version);
        server.route("api", "homead", ApiHandlers::homead);
        server.route("api", "vip/check", ApiHandlers::vipCheck);
        server.route("api", "jxlist", ApiHandlers::schools);
    }

    static Reply config(Request request, DataStore data) {
        String types = request.param("type", "");
        if (types.isEmpty()) {
            return Reply.fail(1, "缺少type参数");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            for (String type : types.split(",")) {
                String t = type.trim();
                if (t.isEmpty() || result.containsKey(t)) {
                    continue;
                }
                for (Map<String, Object> record : data.list("config")) {
                    if (t.equals(record.get("type")) && DataStore.applies(record, request)) {
                        Map<String, Object> entry = new LinkedHashMap<String, Object>();
                        entry.put("data", record.get("data"));
                        result.put(t, entry);
                        break;
                    }
                }
            }
        }
        return Reply.ok(result);
    }

    static Reply version(Request request, DataStore data) {
        String os = request.param("os", "android");
        String productid = request.param("productid", "");
        String channel = request.param("channel", "");
        Map<String, Object> newest = null;
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("versions")) {
                if (!os.equals(DataStore.text(record.get("os")))) {
                    continue;
                }
                if (record.containsKey("productid") && !productid.equals(DataStore.text(record.get("productid")))) {
                    continue;
                }
                if (record.get("channels") != null && !((java.util.List<?>) record.get("channels")).contains(channel)) {
                    continue;
                }
                if (newest == null || DataStore.number(record.get("code"), 0) > DataStore.number(newest.get("code"), 0)) {
                    newest = record;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            if (newest == null) {
                // Nothing published for this app: code 0 is never newer than what is installed.
                answer.put("code", 0);
                return Reply.bare(answer);
            }
            answer.putAll(DataStore.publicCopy(newest, "os", "productid", "channels"));
            return Reply.bare(answer);
        }
    }

    static Reply homead(Request request, DataStore data) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", 0);
        answer.put("msg", "");
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("homeads")) {
                if (DataStore.applies(record, request)) {
                    answer.putAll(DataStore.publicCopy(record));
                    return Reply.bare(answer);
                }
            }
        }
        answer.put("round", 0);
        return Reply.bare(answer);
    }

    static Reply vipCheck(Request request, DataStore data) {
        String userid = request.param("userid", "");
        if (userid.isEmpty() || "-1".equals(userid) || "null".equals(userid)) {
            return Reply.fail(2, "用户未登录");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            Map<String, Object> user = data.find("users", "userid", userid);
            Map<String, Object> vip = data.find(DataStore.VIP, "userid", userid);
            result.put("vipstatus", data.vipStatus(userid));
            result.put("isexpert", user != null && Boolean.TRUE.equals(user.get("isexpert")));
            result.put("begintime", vip == null ? "" : DataStore.text(vip.get("begintime")));
            result.put("endtime", vip == null ? "" : DataStore.text(vip.get("endtime")));
        }
        return Reply.ok(result);
    }

    static Reply schools(Request request, DataStore data) {
        String cityid = request.param("cityid", "");
        String proid = request.param("proid", "");
        java.util.List<Object> schools = new java.util.ArrayList<Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : SchoolHandlers.ofCity(data, "jx", cityid)) {
                if (proid.isEmpty() || proid.equals(DataStore.text(record.get("proid")))) {
                    Map<String, Object> school = new LinkedHashMap<String, Object>();
                    school.put("id", record.get("id"));
                    school.put("name", record.get("name"));
                    school.put("pinyin", record.get("pinyin"));
                    schools.add(school);
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("school", schools);
        return Reply.bare(answer);
    }
}
